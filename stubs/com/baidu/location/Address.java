// Stand-in for the Baidu location SDK's Address (not served): the address parts of a location
// that the app's location code fills from a setting.
package com.baidu.location;

public class Address {

    public String address;
    public String city;
    public String district;

    public Address(String address, String city, String district) {
        this.address = address;
        this.city = city;
        this.district = district;
    }
}
