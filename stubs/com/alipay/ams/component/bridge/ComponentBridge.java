// Stand-in for the Alipay+ component SDK's JS bridge (only its class name is used).
package com.alipay.ams.component.bridge;

public class ComponentBridge {
}
