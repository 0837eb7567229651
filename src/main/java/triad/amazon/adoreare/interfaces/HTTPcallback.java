package triad.amazon.adoreare.interfaces;

import java.io.IOException;

import okhttp3.Request;

/**
 * Answer of one OKhttpConnect call. Both methods run on an OkHttp worker thread.
 */
public interface HTTPcallback {

    void onResponse(String response);

    void onFailure(Request request, IOException e);
}
