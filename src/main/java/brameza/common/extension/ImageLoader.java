/*
 * Downloads an image over HTTP and decodes it into a Bitmap. getImage opens a GET connection with
 * 10-second timeouts. Only a 200 response is read, and readStream buffers that body into a byte
 * array in memory.
 */
package brameza.common.extension;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从一个url里下载图片
 */
public class ImageLoader {
    // 此方法从一个url里下载图片，并解码为Bitmap返回

    public Bitmap getImage(String urlPath) throws Exception {
        URL url = new URL(urlPath); // 将urlPath字符串类型的地址 封装成URL类型的对象
        HttpURLConnection conn = (HttpURLConnection) url.openConnection(); // 通过URL对象，返回HttpURLConnection对象
        conn.setReadTimeout(10000); // 设置读取的超时时间为10000毫秒
        conn.setConnectTimeout(10000); // 设置连接网络超时时间10000毫秒
        conn.setRequestMethod("GET"); // HttpURLConnection对象总的请求方式设置为GET
        InputStream inputStream = null;
        if (conn.getResponseCode() == 200) { // 判断HTTP返回码是否是200，也就是是否联网成功了

            inputStream = conn.getInputStream(); // 得到网络返回的输入流
        }

        if (inputStream != null) {

            try {

                byte[] data = readStream(inputStream);
                if (data != null) {
                    // decodeByteArray returns null when the bytes are not a supported image
                    // format.
                    return BitmapFactory.decodeByteArray(data, 0, data.length);

                } else {

                    // 图片加载失败;
                }
            } catch (Exception e) {

                // Read or decode errors are printed and the method goes on to return null.
                e.printStackTrace();

            }
            inputStream.close();

        } else {

            // Any status other than 200 leaves the stream unset, so the caller gets this exception
            // instead of null.
            throw new RuntimeException("stream is null");

        }

        return null;
    }


    /**
     * Reads the stream to its end in 1 KB chunks and closes it itself, so callers need not close
     * it.
     */
    public static byte[] readStream(InputStream inputStream) throws Exception {
        byte[] data = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(b)) != -1) {

            byteArrayOutputStream.write(b, 0, len);

        }
        byteArrayOutputStream.close();
        inputStream.close();
        data = byteArrayOutputStream.toByteArray();
        return data;
    }

    public void SaveImage(String path, String nameString) {

    }
}
