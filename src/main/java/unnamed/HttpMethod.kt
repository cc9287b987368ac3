/*
 * Enumerates three HTTP request methods: GET, POST and DELETE.
 */
package unnamed

enum class HttpMethod {
    GET,
    POST,
    DELETE
}
