/*
 * Describes one archive entry by its canonical path and metadata, which default to -1, empty or
 * null, plus a mutable list of child paths.
 */
package archive

import filesystem.FilePath

class ArchiveEntry(
    val canonicalPath: FilePath,
    private val isDirectory: Boolean = false,
    private val comment: String = "",
    private val size: Long = -1,
    private val compressedSize: Long = -1,
    private val offset: Long = -1,
    private val compression: Int = -1,
    private val time: Long? = null,
    val lastModified: Long = -1
) {
    val children = mutableListOf<FilePath>()
}
