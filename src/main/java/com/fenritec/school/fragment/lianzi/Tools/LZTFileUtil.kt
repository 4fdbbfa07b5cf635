/*
 * Builds and checks local paths under the app's files directory for downloaded and unzipped school
 * resources, taking the file name from the last '/' segment of a URL. Practice files go to
 * filesDir/lztSchool/<book>/unit_<unit>, created on demand, while unzipped packages sit directly
 * in filesDir with an "unZip_1" suffix.
 */
package com.fenritec.school.fragment.lianzi.Tools

import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.fenritec.common.base.BaseApplication
import com.fenritec.common.utils.ZDLog
import java.io.File

object LZTFileUtil {

     private var mTag = "LZTFileUtils"
    /**
     * 校验一下本地是否已有解压后的目录
     */
    fun hasUnZipPackage(filePath: String): Boolean {
        val f = File(getRootAbsoluteDir(filePath))
        return f.exists()
    }


    /**
     * 判断文件路径是否存在，目录中有过小的文件时视为不存在
     */
    fun hasFile(filePath: String): Boolean {
        val f = File(filePath)

        ZDLog.d("hasFile","filePath =$filePath")


        val folderExists:Boolean =  f.exists()

        // A directory counts as missing if any entry is 5 bytes or smaller; an existing plain file
        // is reported as present.
        if(folderExists && f.isDirectory()) {

            val list = File(filePath).listFiles()
            for (f1 in list){
                if(f1.length() <= 5){
                    ZDLog.d(mTag,"YES isDirectory f size ==0"+"  =${f1.name}length = ${f1.length()}")
                    return false
                }
            }
        }

        return folderExists
    }


    /**
     * 根路径+文件名
     */
    fun getRootAbsoluteDir(url: String): String {
        // For ".../c.zip" this yields filesDir/c.zipunZip_1, the folder hasUnZipPackage checks.
        val list = url.split('/')
        val zipName = list[list.size - 1]

        return (lztRoot().absolutePath + File.separator
                + reName(zipName, 1))
    }


    /**
     * 综合练习下载到指定文件夹
     */
    fun getSchoolWorkFileName(url: String, unit: Int,book:String): String {
        var f = BaseApplication.getContext().filesDir;
        var file = File(f.absolutePath + File.separator
              + "lztSchool" + File.separator + "$book"+ File.separator + "unit_$unit");
        if (!file.exists()) {
            file.mkdirs();
        }
        val list = url.split('/')
        val zipName = list[list.size - 1]
        // Only the last extension is dropped: ".../a.b.zip" gives folder name "a.b" inside the
        // unit directory.
        val fileName = zipName.substringBeforeLast(".")
        return (file.absolutePath + File.separator
              + fileName)
    }

    /**
     * 综合练习解压文件夹
     */
    fun getSchoolWorkFileParentPath( unit: Int,book:String): String {
        // Returns the same unit folder that getSchoolWorkFileName places files in, creating it
        // when absent.
        var f = BaseApplication.getContext().filesDir;
        var file = File(f.absolutePath + File.separator
                + "lztSchool" + File.separator + "$book"+ File.separator + "unit_$unit");
        if (!file.exists()) {
            file.mkdirs();
        }
        return (file.absolutePath )
    }

    /**
     * 下载路径
     */
    fun getDownloadPath(url: String): String {
        val list = url.split('/')
        val zipName = list[list.size - 1]
        // The target is FileDownloader's default save root plus the URL's last segment.
        return (FileDownloadUtils.getDefaultSaveRootPath() + File.separator
                + zipName)
    }

    /**
     * 重命名 在名字后加上解压标记和版本号码
     */
    private fun reName(bookName: String, version: Int): String {
        return bookName + "unZip_" + version
    }

    /**
     * 文件根:data/data/pkg/files
     */
    private fun lztRoot(): File {
        var f = BaseApplication.getContext().filesDir;
        var file = File(f.absolutePath + File.separator + "");
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }
}
