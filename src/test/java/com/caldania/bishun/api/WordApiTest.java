package com.caldania.bishun.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.caldania.bishun.Word;
import com.caldania.bishun.ZiMP3UrlUtils;
import com.caldania.wisdomhill.ServerRule;

import java.io.InputStream;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WordApiTest {

    private final Application context = RuntimeEnvironment.getApplication();
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aWordComesWithItsStrokesAndAServedStrokeOrderGif() throws Exception {
        Word word = SimpleApi.get(context).word("春").getDatas();
        assertEquals("9", word.getBihua());
        InputStream gif = new URL(ZiMP3UrlUtils.getUrl(word.getGif())).openStream();
        byte[] header = new byte[4];
        assertEquals(4, gif.read(header));
        gif.close();
        assertEquals("GIF8", new String(header, "US-ASCII"));

        assertFalse(SimpleApi.get(context).word("龘").isResult());
    }
}
