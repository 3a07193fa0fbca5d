/*
 * Unpacks zip archives from a stream or a file into a directory, copies the bundled "caipu.zip"
 * asset to a file, recursively empties directories, and saves downloaded zip bytes. write_byte
 * chains these steps: it writes the bytes as caipu.zip under the CommonUtils zip path, empties the
 * document directory with deleteAllFiles, then extracts into it with UnZipFolder. Both unzip
 * methods pass every entry name through resolveEntry, which rejects any target outside the
 * destination directory.
 */
package com.velrivex.caipuapp.utils;

import android.content.Context;

import com.weltaria.common.utils.DBTLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    private final static String TAG = "ZipUtil";

    /**
     * Canonicalizes the base and entry paths and accepts the entry only if it equals the base or
     * starts with the base plus a separator. For example, base "/data/x" and entry "../y" resolve
     * to "/data/y", which throws. The appended separator stops "/data/xy" from matching "/data/x".
     */
    private static File resolveEntry(String unZipDir, String szName) throws IOException {
        File file = new File(unZipDir + File.separator + szName);
        String basePath = new File(unZipDir + File.separator).getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + szName);
        }
        return file;
    }
    /**
     * Consumes the stream and closes it in the finally block, even on failure.
     */
    public static void UnZipAssetsFile(InputStream inputStream, String unZipDir) throws Exception {
        ZipInputStream inZip = new ZipInputStream(inputStream);
        ZipEntry zipEntry;
        String szName = "";
        File fUnZipDir = new File(unZipDir);
        if (!fUnZipDir.exists()) {
            // mkdir creates only the last level, so the parent of unZipDir must already exist.
            fUnZipDir.mkdir();
        }

        try {
        // Any exception aborts extraction and propagates; files already written are left in place.
        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();

            if (zipEntry.isDirectory()) {
                // strip the trailing separator from the folder name
                szName = szName.substring(0, szName.length() - 1);
                File folder = resolveEntry(unZipDir, szName);
                folder.mkdirs();
            } else {


                // The parent directories must already exist from an earlier directory entry, or
                // createNewFile throws IOException.
                File file = resolveEntry(unZipDir, szName);
                file.createNewFile();
                // get the output stream of the file
                FileOutputStream out = new FileOutputStream(file);
                try {
                int len;
                byte[] buffer = new byte[1024];
                // read (len) bytes into buffer
                while ((len = inZip.read(buffer)) != -1) {
                    // write (len) byte from buffer at the position 0
                    out.write(buffer, 0, len);
                    out.flush();
                }
                } finally {
                    out.close();
                }
            }
        }
        } finally {
            inZip.close();
        }
    }

    // 解压的主函数, 参数: 1. 需要解压缩的文件名(含路径); 2.要解压缩到路径
    public static void UnZipFolder(String zipFilename, String unZipDir) throws Exception {
        // Unlike UnZipAssetsFile, this does not create unZipDir itself.
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFilename));
        ZipEntry zipEntry;

        String szName = "";
        try {
        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();

            if (zipEntry.isDirectory()) {
                // strip the trailing separator from the folder name
                szName = szName.substring(0, szName.length() - 1);
                File folder = resolveEntry(unZipDir, szName);
                folder.mkdirs();
            } else {


                File file = resolveEntry(unZipDir, szName);
                file.createNewFile();
                // get the output stream of the file
                FileOutputStream out = new FileOutputStream(file);
                try {
                int len;
                byte[] buffer = new byte[1024];
                // read (len) bytes into buffer
                while ((len = inZip.read(buffer)) != -1) {
                    // write (len) byte from buffer at the position 0
                    out.write(buffer, 0, len);
                    out.flush();
                }
                } finally {
                    out.close();
                }
            }
        }
        } finally {
            inZip.close();
        }
        // Logged only on success, because any failure throws before this point.
        DBTLogger.LogD(TAG, "解压文件成功.....>");
    }
    /**
     * Errors are logged and not thrown, so the caller cannot tell a failed copy from a successful
     * one.
     */
    public static void copyFile(Context context, File file) {

        BufferedInputStream in = null;
        BufferedOutputStream out =null;
        FileOutputStream fos = null;
        try {
            in = new BufferedInputStream(context.getAssets().open("caipu.zip"));
            fos =   new FileOutputStream(file);
            out = new BufferedOutputStream(fos);
            int size = 0;
            byte[] buf = new byte[1024 * 5];
            while ((size = in.read(buf)) != -1) {
                out.write(buf, 0, size);
            }
            out.flush();
        } catch (Exception e) {
            DBTLogger.LogE(TAG, "copy失败" + e.toString());
        } finally {
            try {
                if(in !=null){
                    in.close();
                }
                if(out !=null){
                    out.close();
                }
                if(fos !=null){
                    fos.close();
                }
            } catch (Exception e) {
                DBTLogger.LogE("copy失败" + e.toString());
            }
        }
    }

    //递归删除所有文件的方法
    public static void deleteAllFiles(File root) {
        // listFiles returns null for a plain file or on an I/O error, which makes the call a
        // no-op. The root itself is kept and only its contents are removed.
        File files[] = root.listFiles();
        if (files != null)
            for (File f : files) {
                if (f.isDirectory()) { //判断是否为文件夹
                    deleteAllFiles(f);
                    try {
                        // File.delete signals failure by returning false, so this catch only sees
                        // exceptions such as SecurityException.
                        f.delete();
                    } catch (Exception e) {
                        DBTLogger.LogE(TAG,"文件夹删除失败" + e.toString());
                    }
                } else {
                    if (f.exists()) { //判断是否存在
                        // On a plain file this recursive call returns at once, because listFiles
                        // is null.
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                            DBTLogger.LogE(TAG,"文件删除失败" + e.toString());
                        }
                    }
                }
            }
    }

    public static void write_byte(byte[] byte_len) {

        // The path is joined directly with "caipu.zip", so it must end with a separator.
        String strFilePath = CommonUtils.Companion.loadZipFilePath();
        File fileDir = new File(strFilePath);
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }

        // 以byte流的方式写入文件
        File destFile = null;
        try {
            destFile = new File(strFilePath + "caipu.zip");
            // destFile is assigned before createNewFile, so writing is still attempted if creation
            // fails.
            destFile.createNewFile();
        } catch (IOException e) {
            DBTLogger.LogE(TAG,"创建文件失败:" + e.toString());
        }
        FileOutputStream fos = null;
        BufferedOutputStream out = null;
        try {
            fos = new FileOutputStream(destFile);
            out = new BufferedOutputStream(fos);
            out.write(byte_len);
            out.flush();
            DBTLogger.LogD(TAG, "下载文件成功.....>" + fileDir.getAbsolutePath());
            // An extraction failure is logged on its own and leaves the saved zip in place.
            try {//开始解压
                File destDir = new File(CommonUtils.Companion.loadDocumentFilePath());
                if (destDir.exists()) {
                    DBTLogger.LogE(TAG,"startDeleteAll:");
                    // Old contents are removed before extraction, so a failed unzip leaves the
                    // directory empty or partly filled.
                    deleteAllFiles(destDir);
                }
                // Runs after flush but before the streams close, so the zip on disk is already
                // complete when it is read.
                ZipUtil.UnZipFolder(strFilePath + "caipu.zip",  CommonUtils.Companion.loadDocumentFilePath());
            } catch (Exception e) {
                DBTLogger.LogE(TAG, "解压文件失败:" + e.toString());
            }

        } catch (Exception e) {
            DBTLogger.LogE(TAG,"读取失败" + e.toString());
        } finally {
            try {
                if(fos !=null){
                    fos.close();
                }
                if(out !=null){
                    out.close();
                }
            } catch (Exception e) {
                DBTLogger.LogE(TAG,"读取失败" + e.toString());
            }
        }
    }
}
