/*
 * Small file-system helpers: clearing the plain files out of one directory, building the name and
 * full path of a preset thumbnail from a device and channel, checking whether a directory is
 * missing or empty, and creating a directory with its parents.
 */
package com.taltalia.eye.publico.util;

import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.publico.utils.QvEncrypt;

import java.io.File;

public class FileUtil {
    public static final String FILE_NAME = "file_name";
    public static final String FILE_PATH = "file_path";
    /**
     * Deletes only plain files directly inside path, leaving subdirectories and their contents.
     * Returns false when path is missing or not a directory, true when it is empty, otherwise
     * whether any plain file was reached.
     */
    public static boolean delAllFile(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return false;
        }
        String[] tempList = file.list();
        File temp = null;
        if (tempList == null || tempList.length == 0) return true;
        for (int i = 0; i < tempList.length; i++) {
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 获取预置位缩略图的文件名
     */
    public static String getPresetFileName(String deviceId, String channelNo) {
        String origin = deviceId + "_" + channelNo;
        // Hashing the joined ids gives a fixed-shape name; device d with channel 1 hashes the
        // string "d_1".
        String dstName = "preset_" + QvEncrypt.sha256(origin) + ".jpg";
        return dstName;
    }

    /**
     * 获取预置位缩略图的文件路径
     */
    public static String getPresetFilePath(String deviceId, String channelNo) {
        String path = AppVariate.presetPath + getPresetFileName(deviceId, channelNo);
        return path;
    }

    public static boolean isEmpty(String dirPath) {
        File file = new File(dirPath);
        //不是文件夹或文件夹为空时返回true
        return !file.isDirectory() || file.list().length <= 0;
    }

    public static void mkdir(String dirPath) {
        File file = new File(dirPath);
        file.mkdirs();
    }


    
}
