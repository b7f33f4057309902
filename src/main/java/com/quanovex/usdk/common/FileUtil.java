/*
 * Reads an entire input stream as UTF-8 text into a single string; UsdkConfig uses it to load its
 * JSON asset.
 */
package com.quanovex.usdk.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {

    public FileUtil() {
    }

    /**
     * 读取文件内容
     * @param input
     */
    public static String readFile(InputStream input)
    {
        BufferedReader reader = null;
        String result = "";
        try {
            InputStreamReader streamReader = new InputStreamReader(input,"UTF-8");
            reader = new BufferedReader(streamReader);
            String content = "";
            while ((content = reader.readLine())!=null)
            {
                // readLine strips line terminators, so lines are joined with no separator: lines
                // "a" and "b" give "ab".
                result += content;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // Closing the reader also closes the InputStream passed in, so callers must not reuse
            // it.
            if(reader!=null)
            {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

}
