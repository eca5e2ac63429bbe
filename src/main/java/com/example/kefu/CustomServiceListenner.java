/*
 * An empty listener type with no fields and no methods beyond its constructor.
 */
package com.example.kefu;

public class CustomServiceListenner {

    public CustomServiceListenner() {
        super();
    }

}
