/*
 * A Volley string request that decodes every response body as UTF-8, whatever charset the headers
 * declare, and builds its cache entry from the HTTP cache headers.
 */
package com.velrivex.caipuapp.constant

import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

class CustomStringRequest : StringRequest {

    constructor(
        method: Int,
        url: String,
        ls: Response.Listener<String>,
        errorLs: Response.ErrorListener
    ):super(method, url, ls, errorLs)

    override fun parseNetworkResponse(response: NetworkResponse): Response<String> {
        val jsonString = try {
            String(
                response.data,
                Charset.forName("utf-8")
            )
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            ""
        }
        // Parsing never returns an error Response, so any body that reaches this point is passed
        // to the success listener.
        return Response.success(
            jsonString,
            HttpHeaderParser.parseCacheHeaders(response)
        )
    }
}
