package app.unzip

/**
 * One file that a package's meta lists, by its path inside the package.
 */
class FileInfo {
    /**
     * A relative path such as "index.html".
     */
    var name: String = ""
}
