/* Stand-in for the Baidu location SDK's Address (the SDK is not served by any registry). */
package com.baidu.location;

public class Address {
    public String address;
    public String cityCode;
    public String city;
    public String province;
}
