// Stand-in for the Baidu ad SDK express feed style: the placeholder has one style.
package com.baidu.mobads.component;

public class StyleParams {

    public static class Builder {
        public StyleParams build() {
            return new StyleParams();
        }
    }
}
