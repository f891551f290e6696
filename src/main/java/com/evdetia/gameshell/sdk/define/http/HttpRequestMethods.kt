/*
 * The methods HttpClientSdk knows; only POST sends a request body.
 */
package com.evdetia.gameshell.sdk.define.http

enum class HttpRequestMethods {
    GET,
    POST
}
