// Stand-in for the Baidu ad SDK feed request parameters: the placeholder needs none.
package com.baidu.mobad.feeds;

public class RequestParameters {

    public static class Builder {
        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
