/*
 * An HTTP call's url and its optional params text, both read-only.
 */
package app.bridge.http.request

class HttpClientRequest(val url: String, val params: String?)
