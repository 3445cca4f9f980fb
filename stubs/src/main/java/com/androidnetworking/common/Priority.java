// Stand-in for Fast Android Networking (not served by any registry here): request priority; requests here run in call order.
package com.androidnetworking.common;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
