/*
 * Unpacks a recipe archive into the document directory once, then reads each extracted JSON file
 * into a MenuBean and stores it through the menu DAO. unZipLocalFile is the entry point: it checks
 * the MMKV flag, extracts on the IO dispatcher inside viewModelScope, and then calls
 * parseAllJsonFile. The flag is written only after parsing finishes without an exception, so a
 * failed run repeats on the next call.
 */
package com.velrivex.caipuapp.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velrivex.caipuapp.dao.bean.MenuBean
import com.velrivex.caipuapp.dao.helper.MenuHelper
import com.velrivex.caipuapp.utils.CommonUtils
import com.velrivex.caipuapp.utils.GsonInstance
import com.velrivex.caipuapp.utils.ZipUtil
import com.weltaria.common.utils.DBTLogger
import com.tencent.mmkv.MMKV
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainViewModel : ViewModel() {

    companion object {
        private const val TAG = "MainViewModel"

        /**
         * MMKV key for a boolean that, once true, makes unZipLocalFile return at once.
         */
        const val UN_ZIP_STATE = "unZipState"
    }

    fun parseAllJsonFile() {
        var fis: FileInputStream? = null
        var isr: InputStreamReader? = null
        try {
            DBTLogger.LogI(TAG, "开始遍历并保存数据库操作")
            val rootDirectory = File(CommonUtils.loadDocumentFilePath())
            val listFiles = rootDirectory.listFiles()
            for (file in listFiles) {
                val fileName = file.name
                // Only regular files whose name lacks "config" are parsed; subdirectories are
                // skipped, and each file is read as one MenuBean JSON object.
                if (file.isFile && !fileName.contains("config")) {
                    fis = FileInputStream(file)
                    isr = InputStreamReader(fis)
                    BufferedReader(isr).use { br ->
                        val buffer = StringBuffer()
                        var line: String? = ""
                        // Lines are joined with no separator, which JSON does not need since line
                        // breaks are only whitespace between tokens.
                        while (br.readLine().also { line = it } != null) {
                            buffer.append(line)
                        }
                        //parse
                        val jsonString = buffer.toString()
                        val menuBean = GsonInstance.gson.fromJson(jsonString, MenuBean::class.java)

                        val menuDao = MenuHelper.getDB().menuDao()
                        menuDao.addNewMenu(menuBean)
                    }
                }
            }
            DBTLogger.LogI(TAG, "遍历并保存数据库操作完成")
            // Reached only if every file parsed and inserted; an exception in any file ends the
            // loop, keeping earlier inserts but leaving the flag unset.
            MMKV.defaultMMKV().encode(UN_ZIP_STATE, true)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            DBTLogger.LogI(TAG, "解析json遇到异常:${e}")
        } finally {
            //使用finally块关闭流
            try {
                fis?.close()
            } catch (ex: IOException) {
            }
            try {
                isr?.close()
            } catch (ex: IOException) {
            }
        }
    }

    /**
     * 解压压缩包至document
     */
    fun unZipLocalFile(ctx: Context) {
        val unzipState = MMKV.defaultMMKV().decodeBool(UN_ZIP_STATE, false)
        if (unzipState)
            return

        // Runs off the main thread and is cancelled with the ViewModel's scope.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val filesDirPath = CommonUtils.loadZipFilePath()
                val path = filesDirPath + "caipu.zip"
                val file = File(path)


                var inputStream: InputStream? = null
                try {
                    // A zip at the load path takes priority over the copy bundled in the app's
                    // assets.
                    inputStream = if (file.exists()) {
                        FileInputStream(file)
                    } else {
                        ctx.resources.assets.open("caipu.zip")
                    }
                    ZipUtil.UnZipAssetsFile(inputStream, CommonUtils.loadDocumentFilePath())
                    DBTLogger.LogD(TAG, "全部执行完毕...>")
                } catch (e: java.lang.Exception) {
                    DBTLogger.LogI(TAG, "解压文件失败:${e}")
                    // Only when the external zip was the source is it deleted and extraction
                    // retried from the assets; a failure while extracting the asset itself is only
                    // logged.
                    if (file.exists()) {
                        DBTLogger.LogI(TAG, "压缩文件有问题，删除处理")
                        try {
                            inputStream?.close()
                        } catch (ex: IOException) {
                        }
                        file.delete()
                        inputStream = ctx.resources.assets.open("caipu.zip")
                        try {
                            ZipUtil.UnZipAssetsFile(
                                inputStream,
                                CommonUtils.loadDocumentFilePath()
                            )
                            DBTLogger.LogD(TAG, "全部执行完毕...>")
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                } finally {
                    try {
                        inputStream?.close()
                    } catch (ex: IOException) {
                    }
                }
                // Runs whether or not extraction succeeded, so it parses whatever files the
                // document directory currently holds.
                parseAllJsonFile()
            }
        }
    }
}
