// Stand-in for the Petal Pay SDK's configuration (only its type is used).
package com.huawei.petalpaysdk;

public class PayConfig {
}
