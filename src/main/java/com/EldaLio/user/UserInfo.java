/*
 * Stores the current user as Base64 text in the file User under Lgame in the app's files
 * directory. saveUserInfo overwrites the file with the encoded bytes of user.toString().
 * readUserInfo reads the file back and decodes it, returning "" when the file cannot be read.
 * isFile reports whether a usable record exists.
 */
package com.EldaLio.user;

import com.EldaLio.common.LApplication;
import com.EldaLio.utils.Base64Codec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class UserInfo {

    private String path;
    private String name;


    public UserInfo() {
        this.path = LApplication.getAppContext().getFilesDir().getAbsolutePath() + "/Lgame/";
        this.name = "User";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }


    private void writeFile(String fileName, String content) throws IOException {
        FileOutputStream fout = new FileOutputStream(fileName);
        byte[] bytes = content.getBytes();
        fout.write(bytes);
        fout.close();
    }

    public boolean isFile() {
        boolean isFile = false;
        String content = null;
        File file = new File(this.path + this.name);
        if (file.exists()) {
            content = readUserInfo();
        }
        // An empty or unreadable record counts as missing and the file is deleted, so the next
        // check starts with no file.
        if (content != null && !"".equals(content)) {
            isFile = true;
        } else {
            if (file.exists()) file.delete();
        }
        return isFile;
    }

    public String readUserInfo() {
        BufferedReader br = null;
        String str = "";
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(this.path + this.name))));
            StringBuffer sb = new StringBuffer();
            String line;
            // Lines are joined with no separator, so any line breaks in the stored text are
            // dropped before decoding.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            str = sb.toString();
            str = Base64Codec.decode(str);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                    br = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return str;
    }

    public void saveUserInfo(User user) {
        if (user != null) {
            // The text becomes bytes in the platform's default charset before encoding, and the
            // result replaces any earlier file.
            String userInfo = Base64Codec.encode(user.toString().getBytes());
            String fileName = this.path + this.name;
            try {
                writeFile(fileName, userInfo);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
