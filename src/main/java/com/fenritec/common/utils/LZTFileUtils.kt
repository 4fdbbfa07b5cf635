/*
 * Builds the on-device paths for downloaded and unpacked packages, checks that they exist, unpacks
 * archives and derives encrypted word names. Each name is the last '/' segment of a URL. Download
 * paths sit under the downloader's default save root. Unpack folders sit in the app files
 * directory, and school files sit in a lztSchool folder under either root. parseWordName decrypts
 * a file name with DesCrypencodeSafe, picks one of its dot-separated parts and encrypts that part
 * again.
 */
package com.fenritec.common.utils

import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.fenritec.common.base.BaseApplication

import java.io.File
import java.util.zip.ZipInputStream

object LZTFileUtils {
    private var mTag = "LZTFileUtils"

    /**
     * Only checks that the folder derived by getRootAbsoluteDir exists; its contents are not
     * inspected.
     */
    fun hasUnZipPackage(filePath: String): Boolean {
        return File(getRootAbsoluteDir(filePath)).exists()
    }

    fun hasFile(filePath: String): Boolean {
        val file = File(filePath)
        val exists = file.exists()
        ZDLog.d("hasFile","filePath =$filePath")
        if (exists) {
            // For a folder, any direct child of 5 bytes or less makes the result false. Subfolders
            // are not searched.
            if (file.isDirectory) {
                File(filePath).listFiles().forEach {
                    if (it.length() <= 5) {
                        ZDLog.d(mTag, "YES isDirectory f size ==0  =${it.name}" + "length = ${it.length()}")
                        return false
                    }
                    ZDLog.d(mTag, "YES isDirectory =$filePath" + "childfile  ${it.name}" + "length = ${it.length()}")
                }
            } else {
                ZDLog.d(mTag, "YES isfile=$filePath")
            }
        } else {
            ZDLog.d(mTag, "$filePath")
        }
        return exists
    }

    /**
     * For example, a URL ending "a/book.zip" gives "<filesDir>/book.zipunZip_1", because reName
     * appends "unZip_1" after the full name, extension included.
     */
    fun getRootAbsoluteDir(url: String): String {
        val bookName = url.split('/').last()
        return lztRoot().absolutePath + File.separator + reName(bookName, 1)
    }

    fun getSchoolWorkFileName(url: String): String {
        val lztfile = File(BaseApplication.getContext().filesDir.absolutePath + File.separator + "lztSchool")
        if (!lztfile.exists()) {
            lztfile.mkdir()
        }
        // The extension is dropped here, unlike getSchoolDownloadPath: "x/book.zip" maps to
        // "<filesDir>/lztSchool/book".
        val bookName = url.split('/').last().substringBeforeLast(".")
        return lztfile.absolutePath + File.separator + bookName
    }

    fun getSchoolWorkFileParentPath(): String {
        val lztfile = File(BaseApplication.getContext().filesDir.absolutePath + File.separator + "lztSchool")
        if (!lztfile.exists()) {
            lztfile.mkdir()
        }
        return lztfile.absolutePath
    }

    fun getSchoolDownloadPath(url: String): String {
        val bookName = url.split('/').last()
        // mkdir creates only the lztSchool level, so the default save root must already exist.
        val lztlist = File(FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "lztSchool")
        if (!lztlist.exists()) {
            lztlist.mkdir()
        }
        return lztlist.absolutePath + File.separator + bookName + ""
    }

    fun getDownloadPath(url: String): String {
        val bookName = url.split('/').last()
        return FileDownloadUtils.getDefaultSaveRootPath() + File.separator + bookName + ""
    }

    /**
     * Unpacks the archive at zipPath into desDir, keeping its folders.
     */
    fun unZip(zipPath: String, desDir: String) {
        // zip.copyTo reads only the current entry, because ZipInputStream reports end of stream at
        // each entry boundary.
        ZipInputStream(File(zipPath).inputStream()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val out = File(desDir, entry.name)
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    // Parent folders are created for file entries as well, because an archive need
                    // not list its directory entries before their files.
                    out.parentFile?.mkdirs()
                    out.outputStream().use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
    }

    private fun reName(bookName: String, version: Int): String {
        return bookName + "unZip" + "_" + version
    }

    private fun lztRoot(): File {
        // Appending an empty name leaves the path equal to filesDir itself, since File drops the
        // trailing separator.
        val lztfile = File(BaseApplication.getContext().filesDir.absolutePath + File.separator + "")
        if (!lztfile.exists()) {
            lztfile.mkdir()
        }
        return lztfile
    }

    /**
     * Decrypts the file name (last segment, extension removed), splits it on '.' and encrypts the
     * part at wordIndex again with encodeSafe. For example, a decrypted name "apple.n.fruit" with
     * wordIndex 1 yields encodeSafe("n"). Decryption errors propagate, and an index past the last
     * part throws IndexOutOfBoundsException.
     */
    @Throws(Throwable::class)
    fun parseWordName(wordPath: String, wordIndex: Int): String? {
        var wordName: String? = null
        val fullName = wordPath.substringAfterLast("/")
        val bykey=DesCrypencodeSafe("","UTF-8")
        ZDLog.d(mTag,"${bykey.encodeSafe("")}")
        val fileName = fullName?.substringBeforeLast(".")
        val noEncodeFileName=bykey.decode(fileName).toString()
        val wordNameList=noEncodeFileName?.split(".")
        ZDLog.d(mTag,"wordPath=$wordPath   fullName=$fullName  fileName=$fileName noEncodeFileName=$noEncodeFileName")
        ZDLog.d(mTag,"wordNameList=$wordNameList")
        if (wordNameList!=null) {
            if (wordIndex == 0) {
                wordName =wordNameList[wordIndex].replace(Regex(""),"")
                ZDLog.d(mTag,"wordIndex =0 wordName =$wordName")
            } else{
                wordName=wordNameList[wordIndex]
                ZDLog.d(mTag,"wordIndex =$wordIndex wordName =$wordName")
            }

        }
        ZDLog.d(mTag,"wordIndex=$wordIndex")

        if (wordName.isNullOrEmpty()){
            ZDLog.d(mTag,"wordName=isNullOrEmpty()")
        } else {
            ZDLog.d(mTag,"wordName=${wordName.toString()}")
        }

        var tempen=bykey.decode("")
        ZDLog.d(mTag,"wordName="+wordName!!.toString()+"wordNamedeocode="+bykey.encodeSafe(wordName!!)+"index="+
                wordIndex+""+tempen+" tempen="+bykey.encodeSafe(tempen!!))

        return wordName?.let {
            bykey.encodeSafe(it)
        }

    }
}
