/*
 * Removes a path depth first, children before parent, since File.delete cannot remove a non-empty
 * directory; listFiles gives null for a plain file or missing path, which ends the recursion
 * there.
 */
package cn.net.eldatia.dratelix.futures.units.user_course_vod.util;

import java.io.File;

/**
 * 视频文件的操作
 */
public class VideoPlayerUtil {

    /**
     * 删除目录及其中的一切；不存在时什么也不做
     */
    public void deleteDir(String folder) {
        delete(new File(folder));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }
}
