/*
 * Submits one role with calltype 1, 2 and 3, then once more with an empty serverid. It expects
 * exactly two AppLog events, enterGame then roleUpgrade, with the role's fields under capitalised
 * keys. Level, server id, VIP level and diamond are expected as numbers rather than strings. Of
 * the four submissions, one calltype and the empty-serverid one are expected to send nothing.
 */
package com.sybevio.app.sdk;

import static org.junit.Assert.assertEquals;

import com.sybevio.app.sdk.framework.PoolRoleInfo;

import org.junit.Test;

public class RoleDataTest extends GameTestCase {

    @Test
    public void roleDataGoesToAppLogByCallType() {
        login("open_id=hero7&login_key=key7&token=token7&timestamp=100&login_count=2");
        String role = "\"roleid\":\"r7\",\"rolename\":\"Mage\",\"rolelevel\":\"12\",\"rolesex\":\"1\",\"serverid\":\"2\","
                + "\"servername\":\"S2\",\"rolectime\":1700000000,\"rolechangetime\":1700000100,\"partyname\":\"P\","
                + "\"roletype\":\"0\",\"viplevel\":\"3\",\"diamond\":\"50\",\"custom\":\"c\"}";
        for (String callType : new String[]{"1", "2", "3"}) {
            channel.submitRoleData(game, new PoolRoleInfo("{\"calltype\":\"" + callType + "\"," + role));
        }
        channel.submitRoleData(game, new PoolRoleInfo("{\"calltype\":\"1\"," + role.replace("\"serverid\":\"2\"", "\"serverid\":\"\"")));

        String figures = "{\"RoleChangeTime\":1700000100,\"RoleCTime\":1700000000,\"Custom\":\"c\",\"Diamond\":50,"
                + "\"PartyName\":\"P\",\"RoleID\":\"r7\",\"RoleLevel\":12,\"RoleName\":\"Mage\",\"RoleSex\":\"1\","
                + "\"RoleType\":\"0\",\"ServerID\":2,\"ServerName\":\"S2\",\"VipLevel\":3} user=hero7";
        assertEquals("[enterGame " + figures + ", roleUpgrade " + figures + "]", events().toString());
    }
}
