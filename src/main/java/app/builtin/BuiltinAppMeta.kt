package app.builtin

import app.unzip.FileInfo

/**
 * The meta JSON beside the builtin package: {"version": 1, "files": [{"name": "index.html"}]}.
 */
class BuiltinAppMeta {
    /**
     * Stays 0 when the meta gives no version.
     */
    var version: Int = 0
    var files: List<FileInfo> = emptyList()
}
