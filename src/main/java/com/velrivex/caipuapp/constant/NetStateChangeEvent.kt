/*
 * An event object carrying a single Boolean network-state value.
 */
package com.velrivex.caipuapp.constant

class NetStateChangeEvent(val state: Boolean) {
}
