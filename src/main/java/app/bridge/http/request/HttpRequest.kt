package app.bridge.http.request

/**
 * The page's HTTP request: the url, and for POST the JSON body in data.
 */
class HttpRequest {
    var url: String = ""
    /**
     * Stays null unless a body is set, as for a GET.
     */
    var data: String? = null
}
