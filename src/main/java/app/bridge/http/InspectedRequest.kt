/*
 * Holds one HttpClientRequest in a single read-only property.
 */
package app.bridge.http

import app.bridge.http.request.HttpClientRequest

class InspectedRequest(val request: HttpClientRequest)
