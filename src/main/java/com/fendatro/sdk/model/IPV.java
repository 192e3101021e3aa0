/*
 * Holds a response that extends BaseData with a request id, an untyped list and an info object
 * carrying one IPv4 string and one IPv6 string.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class IPV extends BaseData{

    private String requestId;
    private InfoDTO info;
    private List<?> lists;

    public InfoDTO getInfo() {
        return info;
    }


    public static class InfoDTO {

        private String ipv6;
        private String ipv4;

        public String getIpv4() {
            return ipv4;
        }

        public String getIpv6() {
            return ipv6;
        }

    }
}
