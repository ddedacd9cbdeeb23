/*
 * Resolves this app's storage directories and reads and writes files in them. getFileDir and the
 * user directory methods prefer the app's external files directory when external storage is
 * mounted and fall back to the internal files directory, creating the folder if needed; the typed
 * getters pass a FileDirs name into it. Logging is a two-step hand-off: saveLogToFile appends to
 * log.txt, getLogsFromFile moves it to logtmp.txt and returns its bytes, and delTmpLogFile removes
 * that copy so the next read takes a fresh batch. The byte save and load methods work on
 * <name>.png files, and the static helpers copy streams and sum file sizes.
 */
package com.zenvirio.shopApp.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * IO文件读取保存处理
   获取保存文件路径
 */
public final class FileUtil {
    private final static String TAG = "FileUtil";
    // mFileUtil对象
    private static FileUtil mFileUtil;
    // 用户传进来的上下文对象
    private Context mContext;
    // 判断当SDcard存在或者无法使用时,是否使用Data/Data缓存目录下存取APK文件
    private final static boolean Use_Also_Data_Dir_Cache_APK_If_Sdcard_Not_Avaiable = true;

    /**
     * FileUtil的私有构造函数
     */
    private FileUtil(Context context) {
        mContext = context;
    }

    /**
     * 单例模式，创建mFileUtil对象
     * 
     * @param context 上下文
     * @return FileUtil
     */
    public static FileUtil getInstances(Context context) {
        // Only the first call's context is stored; later calls return that same instance and
        // ignore their argument, so every directory derives from the first context passed.
        if (mFileUtil == null) {
            mFileUtil = new FileUtil(context);
        }
        return mFileUtil;
    }

    /**
     * 判断外部存储是否正常挂载可用
     * 
     * @return boolean
     */
    public boolean externalStorageCanUsed() {
        String state = Environment.getExternalStorageState();
        // A read-only mount reports a different state, so it counts as unusable here.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取程序的不同存储文件夹目录
     * 
     * @param type String 文件类型
     * @param forceInternalStorage boolean 是否存到内部
     * @return File
     */
    public File getFileDir(String type, boolean forceInternalStorage) {
        File dir = null;
        // External storage is tried only when the caller does not force internal storage and the
        // card is mounted; getExternalFilesDir can still return null, which the next check
        // handles.
        if ((!forceInternalStorage && externalStorageCanUsed())) {
            /* 外部可以使用的时候 使用外部存储 */
            dir = mContext.getExternalFilesDir(type);
        }
        if (dir == null) {
            /* 如果上面没有获取到正确的目录对象.就使用data目录下的 */
            dir = new File(mContext.getFilesDir(), type);
        }
        // Creates the folder and any missing parents so callers can write into it directly.
        if (!dir.exists()) {
            /* 文件不存在就重建文件目录 */
            dir.mkdirs();
        }
        return dir;
    }

    public File getIconDir() {
        return getFileDir(FileDirs.ICON, false);
    }

    public File getUserIconDir() {
        return getFileDir(FileDirs.USER_ICON, false);
    }

    public File getScreenshotDir() {
        return getFileDir(FileDirs.SCREENSHOT, false);
    }

    public File getApkDir() {
        return getFileDir(FileDirs.APK, false);
    }

    public File getLogDir() {
        // Forced internal, so log files stay under the internal files directory whatever the
        // external storage state.
        return getFileDir(FileDirs.LOG, true);
    }

    /**
     * 保存日志文件
     * 
     * @param bs 日志字节码
     * @return 是否保存成功
     */
    public boolean saveLogToFile(byte[] bs) {
        boolean result = true;
        try {
            File file = new File(getLogDir(), "log.txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            // Append mode: each call adds to the end of log.txt until getLogsFromFile moves the
            // file aside.
            FileOutputStream fos = new FileOutputStream(file, true);
            fos.write(bs);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while creating or writing the file yields false.
            result = false;
        }
        return result;
    }

    /**
     * 读取日志文件内容
     * 
     * @return 日志文件字节码
     */
    public synchronized byte[] getLogsFromFile() {
        byte[] bs = null;
        // A leftover logtmp.txt means the last batch was read but not cleared by delTmpLogFile; it
        // is returned again and log.txt is left alone so nothing is lost between the two calls.
        File tmpLog = new File(getLogDir(), "logtmp.txt");
        if (tmpLog.exists()) {
            try {
                FileInputStream fis = new FileInputStream(tmpLog);
                // The buffer is sized from available() and filled by one read call.
                bs = new byte[fis.available()];
                fis.read(bs);
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
                bs = null;
            }
        } else {
            File file = new File(getLogDir(), "log.txt");
            if (file.exists()) {
                // Renaming lets new log lines start a fresh log.txt while this batch is read from
                // logtmp.txt.
                boolean res = file.renameTo(tmpLog);
                if (res) {
                    try {
                        FileInputStream fis = new FileInputStream(tmpLog);
                        bs = new byte[fis.available()];
                        fis.read(bs);
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        bs = null;
                    }
                } else {
                    // If the rename fails, any logtmp.txt present is removed and null is returned.
                    if (tmpLog.exists()) {
                        tmpLog.delete();
                    }
                }
            }
        }
        // Null when there is no log file, the rename fails, or reading throws.
        return bs;
    }

    /**
     * 删除临时日志文件
     * 
     * @return 始终为false
     */
    public boolean delTmpLogFile() {
        boolean res = false;
        File tmpLog = new File(getLogDir(), "logtmp.txt");
        if (tmpLog.exists()) {
            // Removing the copy lets the next getLogsFromFile take log.txt again.
            tmpLog.delete();
        }
        return res;
    }

    /**
     * Builds <root>/<userId>/album, where root is the app's external files directory when usable
     * and otherwise the internal files directory.
     */
    public File getUserAlbumDir(String userId, boolean forceInternalStorage) {
        File dir = null;
        if (!forceInternalStorage && externalStorageCanUsed()) {
            // A null type gives the root of the app's external files directory rather than a typed
            // subfolder.
            dir = mContext.getExternalFilesDir(null);
        }
        if (dir != null) {
            dir = new File(new File(dir, userId), FileDirs.USER_ALBUM);
        }
        if (dir == null) {
            dir = new File(new File(mContext.getFilesDir(), userId), FileDirs.USER_ALBUM);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }
    /**
     * Despite its name this overload returns a new empty .jpg file, not a directory: it lives
     * under a fixed folder in the external storage root plus userId, and is named by the current
     * time in yyyyMMddHHmmssSSS form.
     */
    public File getUserAlbumDir(String userId) {
        File file;
        String path;
        File outdir = Environment.getExternalStorageDirectory();
        String filename;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        file = new File(outdir.getAbsolutePath() + File.separator + "FengYou"+File.separator+userId);
        file.mkdirs();
            filename=format.format(new Date(System.currentTimeMillis()))+".jpg";
            path = file + File.separator + filename;
            file=new File(path);
            // Any file with the same timestamp name is deleted before an empty one is created; an
            // IOException is only printed, so the returned File may not exist.
            file.delete();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        return file;
    }

    /**
     * Same layout as the album directory but with the chat folder: <root>/<userId>/chat.
     */
    public File getUserChatIconDir(String userId, boolean forceInternalStorage) {
        File dir = null;
        if (!forceInternalStorage && externalStorageCanUsed()) {
            dir = mContext.getExternalFilesDir(null);
        }
        if (dir != null) {
            dir = new File(new File(dir, userId), FileDirs.USER_CHAT);
        }
        if (dir == null) {
            dir = new File(new File(mContext.getFilesDir(), userId), FileDirs.USER_CHAT);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Folder names passed to getFileDir and the user directory methods; names starting with a dot
     * are hidden in Unix-style listings.
     */
    public final class FileDirs {
        public final static String ICON = ".icon";
        public final static String USER_ICON = ".usericon";
        public final static String SCREENSHOT = ".screenshot";
        public final static String APK = "apk";
        public final static String LOG = "log";
        public final static String USER_ALBUM = "album";
        public final static String USER_CHAT = "chat";
        public final static String PROTOCOL = "protocol";
        public final static String ZIP = "zip";
    }

    public File getProtocolDir() {
        return getFileDir(FileDirs.PROTOCOL, false);
    }

    public File getZipDir() {
        return getFileDir(FileDirs.ZIP, false);
    }
    /**
     * 判断SD卡是否被挂载
     * 
     * @return boolean
     */
    public static boolean haveSDCard() {
        // Static twin of externalStorageCanUsed, used by the byte save and load methods.
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }
    
    /**
     * 将字符流转换成文件保存在默认路径下
     * 
     * @param bs 字符流
     * @param fileName 文件名称
     * @return boolean 是否保存成功
     */
    public boolean saveBytesToFile(byte[] bs, String fileName) {
        boolean result = false;
        // Returns false without touching disk when the name is null or external storage is not
        // mounted, even though getIconDir could fall back to internal storage.
        if (fileName == null || !haveSDCard()) {
            return result;
        }
        // The .png suffix is always added, e.g. fileName "avatar" gives <iconDir>/avatar.png.
        File file = new File(getIconDir(), fileName + ".png");
        if (file.exists()) {
            // Deleting first makes the append-mode stream below start from an empty file, so the
            // call overwrites rather than extends.
            file.delete();
        }
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file, true);
            fos.write(bs);
            fos.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将字符流转换成文件保存在指定路径下
     * 
     * @param bs 字符流
     * @param fileName 文件名称
     * @return boolean 是否保存成功
     */
    public boolean saveBytesToFile(File dir, byte[] bs, String fileName) {
        boolean result = false;
        // The mount check applies even when dir is an internal directory.
        if (fileName == null || !haveSDCard()) {
            return result;
        }
        File file = new File(dir, fileName + ".png");
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file, true);
            fos.write(bs);
            fos.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 
     * @param fileName
     *            需要采集的文件名称
     * @return byte[]
     */
    public byte[] getBytesFromFile(String fileName) {
        byte[] bs = null;
        // 判断SD卡是否被挂载,或者文件名是否为NULL
        if (fileName == null || !haveSDCard()) {
            return bs;
        }
        // Reads the same <iconDir>/<name>.png path that saveBytesToFile(byte[], String) writes;
        // returns null if it is missing, the name is null, storage is unmounted, or reading
        // throws.
        File file = new File(getIconDir(), fileName + ".png");
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                bs = new byte[fis.available()];
                fis.read(bs);
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
                bs = null;
            }
        }
        return bs;
    }

    public byte[] getBytesFromFile(File dir, String fileName) {
        byte[] bs = null;
        // 判断SD卡是否被挂载,或者文件名是否为NULL
        if (fileName == null || !haveSDCard()) {
            return bs;
        }
        // Pairs with saveBytesToFile(File, byte[], String): same dir and .png suffix.
        File file = new File(dir, fileName + ".png");
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                bs = new byte[fis.available()];
                fis.read(bs);
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
                bs = null;
            }
        }
        return bs;
    }

    public static boolean checkSDCardStateAndNote() {
        String sDcString = Environment.getExternalStorageState();
        String sdString = "sdcard state: " + sDcString;
        if (!sDcString.equals(Environment.MEDIA_MOUNTED)) {
        }
        return true;
    }

    /**
     * 复制单个文件
     * 
     * @param oldPath
     * @param newPath
     * @throws IOException
     */
    public static void copyFile(String oldPath, String newPath) throws IOException {
        File oldFile = new File(oldPath);
        // A missing source is skipped without any exception.
        if (oldFile.exists()) {
            File newFile = new File(newPath);
            if (newFile.exists()) {
                newFile.delete();
            }
            // copyFile(InputStream, File) creates the file; it skips one that already exists.
            FileInputStream inStream = new FileInputStream(oldFile); // 读入原文件
            copyFile(inStream, newFile);
        }
    }

    /**
     * 复制文件
     * 
     * @param is
     * @param dst
     * @throws IOException
     */
    public static void copyFile(InputStream is, File dst) throws IOException {
        // An existing destination is left untouched; the stream is still closed because this
        // method owns it on every path.
        if (dst.exists()) {
            if (is != null)
                is.close();
            return;
        }
        BufferedInputStream inBuff = null;
        BufferedOutputStream outBuff = null;
        try {

            // 新建文件输入流并对它进行缓冲
            inBuff = new BufferedInputStream(is);

            // 新建文件
            dst.createNewFile();

            // 新建文件输出流并对它进行缓冲
            outBuff = new BufferedOutputStream(new FileOutputStream(dst));

            // 缓冲数组
            byte[] b = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((len = inBuff.read(b)) != -1) {
                outBuff.write(b, 0, len);
            }

            // 刷新此缓冲的输出流
            outBuff.flush();
        } finally {

            // 关闭流
            if (inBuff != null) {
                inBuff.close();
            }
            if (outBuff != null) {
                outBuff.close();
            }
            if (is != null)
                is.close();
        }
    }

    /**
     * 递归获取文件夹大小
     */
    public static long getFolderSize(File file) {
        // Recurses into subfolders and adds each file's size, e.g. a.txt of 100 bytes plus
        // sub/b.txt of 50 gives 150.
        long size = 0; // 初始值
        File[] fileList = file.listFiles(); // 获取文件列表

        // listFiles returns null for a non-directory or an I/O error, which yields 0.
        if (null != fileList) {
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) { // 判断文件是文件夹还是文件 是文件夹就递归调用此方法
                    size = size + getFolderSize(fileList[i]);
                } else { // 为文件则获取文件大小
                    size = size + getFileSizes(fileList[i]);
                }
            }
        }

        return size;
    }

    public static long getFileSizes(File f) {
        long s = 0;
        FileInputStream fis = null;
        try {
            // Size comes from available() on an open stream; a missing file is created empty and 0
            // is returned.
            if (f.exists()) {
                fis = new FileInputStream(f);
                s = fis.available();
                fis.close();
            } else {
                f.createNewFile();
                LogUtils.i(TAG,"文件不存在");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return s;
    }


    /**
     * 读取assets下的文本文件
     */
    public static String readAssets(Context context, String fileName) {
        try {
            // The whole asset is read into one buffer sized by available() and decoded as UTF-8;
            // on IOException an empty string is returned, so a missing asset looks like an empty
            // one.
            InputStream is = context.getAssets().open(fileName);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

}
