package com.evdetia.gameshell.utils.zip

import app.unzip.FileInfo
import java.io.File

/**
 * Records what one unzip run extracted, and checks it against the files a package lists.
 */
class UnzipReport {

    enum class State {
        DestDirError,
        Completed
    }

    interface FailureListener {
        fun onCheckFailed(fileInfo: FileInfo, error: String)

        fun onUnzipFailed(fileInfo: FileInfo, error: String)
    }

    /**
     * Null until finish is called, and start resets it, so verify fails for a run that has not
     * finished.
     */
    private var state: State? = null
    private var checkEnabled = false
    private var failureListener: FailureListener? = null
    /**
     * Keyed by entry name. A repeated name keeps the last file recorded.
     */
    private val extractedFiles = HashMap<String, File>()

    fun setCheckEnabled(enabled: Boolean) {
        checkEnabled = enabled
    }

    fun setFailureListener(listener: FailureListener) {
        failureListener = listener
    }

    /**
     * Call this before each run, or files from an earlier run could satisfy verify.
     */
    fun start() {
        state = null
        extractedFiles.clear()
    }

    fun finish(state: State) {
        this.state = state
    }

    fun recordExtracted(name: String, file: File) {
        extractedFiles[name] = file
    }

    /**
     * False unless the run completed; with checking on, every listed file must have been
     * extracted and still be on disk.
     */
    fun verify(files: List<FileInfo>): Boolean {
        if (state != State.Completed) {
            return false
        }
        if (!checkEnabled) {
            return true
        }
        // Checks every file instead of stopping at the first failure, so the listener hears about
        // each one.
        var passed = true
        for (fileInfo in files) {
            val file = extractedFiles[fileInfo.name]
            // A file missing from the run counts as an unzip failure. A file extracted but no
            // longer on disk counts as a check failure. With no listener set, failures only change
            // the result.
            if (file == null) {
                failureListener?.onUnzipFailed(fileInfo, "file not extracted")
                passed = false
            } else if (!file.exists()) {
                failureListener?.onCheckFailed(fileInfo, "file not exist! path=>[${file.path}]")
                passed = false
            }
        }
        return passed
    }
}
