/*
 * Loads LRC timed lyrics from a file, a stream, a string or an HTTP(S) URL, parses them on a
 * background LrcHandleThread, and serves them to a lyric view as one styled text block. Each
 * constructor either keeps its source and starts the thread, or adds one "暂无字幕！" placeholder
 * sentence and stops. init(InputStream) turns header tags and timed lines into a time-sorted
 * LyricSentence list, sets isDecodeFinish, notifies the listener and may cache the raw text to
 * disk. isNeedUpdateText then rebuilds the spanned text for a play position, highlighting the
 * current line and updating iCurIndex and mCountToCurLine.
 */
package com.pf.babytingrapidly.player.audio.lrc;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.webkit.URLUtil;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.net.http.base.HttpManager;
import com.pf.babytingrapidly.ui.view.KPLrcView;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.KPLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 歌词解析逻辑类
 */
public class LyricLogic {

    private static final String TI_TAG = "\\[ti:(.+?)\\]"; // 歌曲名称标识
    private static final String AR_TAG = "\\[ar:(.+?)\\]"; // 艺术家名称标识
    private static final String AL_TAG = "\\[al:(.+?)\\]"; // 专辑名称标识
    private static final String BY_TAG = "\\[by:(.+?)\\]"; // 歌词制作者标识
    private static final String OFFSET_TAG = "\\[offset:(.+?)\\]"; // 时间补偿值标识

    /**
     * A trimmed source line of this many characters or more switches mSizeMode from LARGE to SMALL
     * for the whole lyric.
     */
    private static final int SIZE_LIMIT = 15;

    // 匹配方括号内的时间标签内容
    private static final String TIME_TAG = "(?<=\\[).*?(?=\\])";

    private File mLrcFile = null; // .lrc文件对象
    private InputStream mInputStream = null;
    private String mSongTitle = ""; // 歌曲名称
    private String mArtist = ""; // 艺术家名字
    private String mAlbum = ""; // 专辑名字
    private String mLrcMaker = ""; // 歌词制作者
    /**
     * -1 also stands for "no offset tag seen"; isNeedUpdateText treats it as 0.
     */
    private int mTimeOffset = -1; // 时间补偿值，其单位是毫秒，负数代表整体提前，正数代表整体延后
    private ArrayList<LyricSentence> mLyricSentenceList = new ArrayList<LyricSentence>(); // 歌词列表
    private boolean isDecodeFinish = false; // 是否解析结束
    /**
     * Set when decoding produced no sentence or threw.
     */
    private boolean isLrcHasError = false; // 是否解析结束后无歌词或有问题
    /**
     * Index of the highlighted sentence in mLyricSentenceList, or -1 before the first rebuild or
     * after resetCurIndex, which forces the next isNeedUpdateText call to rebuild.
     */
    private int iCurIndex = -1;

    private TextPaint mMeasurePaint = null;
    //当前歌词文本绘制到当前要显示的地方[第1行]的行数
    private int mCountToCurLine = 0;
    private Story mStory = null;
    /**
     * False only for the string constructor; when true, init keeps a copy of the read text and
     * writes it to the lyrics cache directory.
     */
    private boolean isNeedInsert = true;

    private KPLrcView.SizeMode mSizeMode = KPLrcView.SizeMode.LARGE;

    private OnDecodeFinishListener mListener = null;
    /**
     * Resource id of the text to show when no lyric is available; the worker thread switches it to
     * the network-error string when the download throws or the server does not answer 200.
     */
    public int DefaultTextResID = R.string.lrc_waitting;


    /**
     * Reused for every rebuild and returned directly by getCurLrc, so callers see its contents
     * change on the next isNeedUpdateText.
     */
    private SpannableStringBuilder mSpanBuilder = new SpannableStringBuilder();
    /**
     * These two span objects are reattached on every highlight; setSpan on an already attached
     * span moves it, so only one range carries them at a time.
     */
    private ForegroundColorSpan mCurColorSpan;
    private AbsoluteSizeSpan mCurSizeSpan;
    private String mLrcUrl;

    /**
     * URL source: an empty lrcurl yields only the placeholder sentence, timed at Integer.MAX_VALUE
     * so it sorts after everything; otherwise the download happens on the worker thread.
     */
    public LyricLogic(Story story, TextPaint aMeasurePaint, int aCurColor, int aCurSize) {
        mCurColorSpan = new ForegroundColorSpan(aCurColor);
        mCurSizeSpan = new AbsoluteSizeSpan(aCurSize);
        if (story.lrcurl == null || "".equals(story.lrcurl)) {
            mLyricSentenceList.add(new LyricSentence(aMeasurePaint, Integer.MAX_VALUE, "暂无字幕！"));
            KPLog.w("字幕下载的连接为null!");
            return;
        }

        mLrcUrl = story.getLrcUrl();
        mMeasurePaint = aMeasurePaint;
        mStory = story;
        new LrcHandleThread().start();
    }

    /**
     * File source: a null, missing or zero-length file yields the placeholder; the worker thread
     * rechecks existence and length before reading.
     */
    public LyricLogic(Story story, File aLrcFile, TextPaint aMeasurePaint, int aCurColor, int aCurSize) {
        mLrcFile = aLrcFile;
        mMeasurePaint = aMeasurePaint;
        mStory = story;
        mCurColorSpan = new ForegroundColorSpan(aCurColor);
        mCurSizeSpan = new AbsoluteSizeSpan(aCurSize);

        if (mLrcFile == null) {
            mLyricSentenceList.add(new LyricSentence(mMeasurePaint, Integer.MAX_VALUE, "暂无字幕！"));
            KPLog.w("字幕文件对象为NULL");
            return;
        }

        if (!mLrcFile.exists() || mLrcFile.length() == 0L) {
            mLyricSentenceList.add(new LyricSentence(mMeasurePaint, Integer.MAX_VALUE, "暂无字幕！"));
            KPLog.w("字幕文件不完整或不存在!");
            return;
        }

        new LrcHandleThread().start();
    }

    /**
     * Stream source: the worker thread reads it through init, which closes it when done.
     */
    public LyricLogic(Story story, InputStream aLrcStream, TextPaint aMeasurePaint, int aCurColor, int aCurSize) {
        mInputStream = aLrcStream;
        mMeasurePaint = aMeasurePaint;
        mStory = story;
        mCurColorSpan = new ForegroundColorSpan(aCurColor);
        mCurSizeSpan = new AbsoluteSizeSpan(aCurSize);

        if (mInputStream == null) {
            mLyricSentenceList.add(new LyricSentence(mMeasurePaint, Integer.MAX_VALUE, "暂无字幕！"));
            KPLog.w("字幕文件对象为NULL");
            return;
        }

        new LrcHandleThread().start();
    }

    /**
     * String source: the text is encoded as GB2312 so that init, which decodes GB2312, gets the
     * same characters back; these lyrics are never cached because isNeedInsert is cleared.
     */
    public LyricLogic(Story story, String aLrcStr, TextPaint aMeasurePaint, int aCurColor, int aCurSize) {
        if (aLrcStr == null || "".equals(aLrcStr)) {
            mLyricSentenceList.add(new LyricSentence(aMeasurePaint, Integer.MAX_VALUE, "暂无字幕！"));
            KPLog.w("字幕为null或者为\"\"!");
            return;
        }
        mCurColorSpan = new ForegroundColorSpan(aCurColor);
        mCurSizeSpan = new AbsoluteSizeSpan(aCurSize);
        isNeedInsert = false;
        try {
            mInputStream = new ByteArrayInputStream(aLrcStr.getBytes("GB2312"));
        } catch (UnsupportedEncodingException e) {
            KPLog.w("字符串编码集有误", e);
            mLyricSentenceList.add(new LyricSentence(aMeasurePaint, Integer.MAX_VALUE, "暂无字幕！"));
            return;
        }

        mMeasurePaint = aMeasurePaint;
        mStory = story;

        if (mInputStream == null) {
            mLyricSentenceList.add(new LyricSentence(mMeasurePaint, Integer.MAX_VALUE, "暂无字幕！"));
            KPLog.w("字幕文件对象为NULL");
            return;
        }

        new LrcHandleThread().start();
    }

    /**
     * 重置当前歌词行索引
     */
    public void resetCurIndex() {
        iCurIndex = -1;
    }

    /**
     * 获得解析成功的字幕内容对应的Story内容
     */
    public Story getStory() {
        return mStory;
    }

    /**
     * 该方法是一个加载歌词的核心方法
     *
     * @param aLrcStream .lrc文件输入流
     */
    private void init(InputStream aLrcStream) {
        // 正则表达式对象
        Pattern iPattern = Pattern.compile(TIME_TAG);
        BufferedReader iLrcReader = null;
        StringBuilder iBuilder = new StringBuilder();
        try {
            iLrcReader = new BufferedReader(new InputStreamReader(aLrcStream, "GB2312"));
            String line = "";

            // 读取歌词文件的每行内容
            while ((line = iLrcReader.readLine()) != null) {
                // 去除首尾空白并转为小写
                line = line.trim().toLowerCase();

                // Measured after trimming and before the empty-line skip, so header and time tags
                // count toward the length.
                if ((mSizeMode == KPLrcView.SizeMode.LARGE) && (line.length() >= SIZE_LIMIT))
                    mSizeMode = KPLrcView.SizeMode.SMALL;

                if (isNeedInsert) {
                    //记录字幕下载内容
                    iBuilder.append(line);
                    // The cache copy holds the trimmed, lowercased lines joined with CRLF, not the
                    // original bytes.
                    iBuilder.append("\r\n");
                }

                if ("".equals(line))
                    continue;

                Matcher matcher;

                //开始匹配 歌名
                matcher = Pattern.compile(TI_TAG).matcher(line);
                if (matcher.find()) {
                    mSongTitle = matcher.group(1);
                    // A title becomes an info sentence at time 0, so after sorting it leads the
                    // list and isNeedUpdateText counts it toward mCountToCurLine even before any
                    // line is current.
                    mLyricSentenceList.add(new LyricSentence(mMeasurePaint, 0L, mSongTitle).setToInfoSentence());
                    continue;
                }

                //开始匹配 演唱者姓名
                matcher = Pattern.compile(AR_TAG).matcher(line);
                if (matcher.find()) {
                    mArtist = matcher.group(1);
                    continue;
                }

                //开始匹配 专辑名称
                matcher = Pattern.compile(AL_TAG).matcher(line);
                if (matcher.find()) {
                    mAlbum = matcher.group(1);
                    continue;
                }

                //开始匹配 歌词制作者
                matcher = Pattern.compile(BY_TAG).matcher(line);
                if (matcher.find()) {
                    mLrcMaker = matcher.group(1);
                    continue;
                }

                //开始匹配 偏移时间
                matcher = Pattern.compile(OFFSET_TAG).matcher(line);
                if (matcher.find()) {
                    String offset_str = matcher.group(1);
                    // A non-integer offset throws here and the outer catch marks the whole decode
                    // as failed.
                    mTimeOffset = Integer.parseInt(offset_str);
                    continue;
                }

                //开始匹配 歌词内容
                String content_str = line.substring(line.lastIndexOf("]") + 1);
                Matcher m = iPattern.matcher(line);
                while (m.find()) {
                    long time = parseTime(m.group());
                    // Tags parseTime rejects, such as non-numeric ones, are skipped instead of
                    // failing the line.
                    if (time == -1 || time == -2) continue;
                    mLyricSentenceList.add(new LyricSentence(mMeasurePaint, time, content_str));
                }//End--while(m.find())
            }//End--while((line=Lrcreader.readLine())!=null)

            // An empty result still goes on to the sort and onDecodeFinish, so the listener
            // receives onDecodeErrors followed by onDecodeFinish.
            if(mLyricSentenceList.size() <= 0) {
                if(mListener != null) {
                    mListener.onDecodeErrors();
                }
                isLrcHasError = true;
            }

            // 对歌词列表按时间进行升序排序
            Collections.sort(mLyricSentenceList, new Comparator<LyricSentence>() {
                @Override
                public int compare(LyricSentence one, LyricSentence other) {
                    return (int) (one.TimeLine - other.TimeLine);
                }
            });

            // The listener is only called if it was set before the worker reaches this point;
            // isDecodeFinish() reports the same state to callers that attached it later.
            isDecodeFinish = true;
            if (mListener != null)
                mListener.onDecodeFinish();

            if (isNeedInsert) {
                // The cache file is named from the story id, and an existing file is left
                // untouched.
                File iLrcFile = new File(FileUtils.getDeviceStorage().getExternanLrcsDir() + File.separator + "lrc_" + mStory.storyId + ".lrc");
                if (!iLrcFile.exists()) {
                    FileOutputStream iOutStream = null;
                    try {
                        //先写入临时文件，完成后再重命名为正式文件
                        File iLrcFileTemp = new File(FileUtils.getDeviceStorage().getExternanLrcsDir() + File.separator + "lrc_" + mStory.storyId + ".temp");
                        if (iLrcFileTemp.exists())
                            iLrcFileTemp.delete();

                        iLrcFileTemp.createNewFile();
                        iOutStream = new FileOutputStream(iLrcFileTemp);
                        iOutStream.write(iBuilder.toString().getBytes("GB2312"));
                        iOutStream.flush();
                        iOutStream.close();
                        iLrcFileTemp.renameTo(iLrcFile);
                    } catch (Exception e) {
                        KPLog.w(e);
                    } finally {
                        if (iOutStream != null) {
                            try {
                                iOutStream.close();
                            } catch (Exception e) {
                                KPLog.w(e);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure while reading or parsing reports onDecodeErrors then onDecodeFinish, so
            // a set listener gets the finish call on this path too.
            KPLog.w("字幕解析出错！", e);
            isLrcHasError = true;
            if (mListener != null)
                mListener.onDecodeErrors();
            isDecodeFinish = true;
            if (mListener != null)
                mListener.onDecodeFinish();
        } finally {
            if (iLrcReader != null) {
                try {
                    iLrcReader.close();
                } catch (IOException e) {
                    KPLog.w("字幕流关闭出错！", e);
                }
            }
        }
    }

    public void setOnDecodeFinishListener(OnDecodeFinishListener aListener) {
        mListener = aListener;
    }

    /**
     * Returns null until decoding finishes, because mSizeMode may still switch to SMALL while
     * lines are being read.
     */
    public KPLrcView.SizeMode getSizeMode() {
        if (isDecodeFinish)
            return mSizeMode;

        return null;
    }

    /**
     * 加载歌词文件
     *
     * @param aLrcFile .lrc文件对象
     */
    private void init(File aLrcFile) {
        // Opens the file and hands it to init(InputStream); a file removed since the existence
        // check is only logged and leaves isDecodeFinish false.
        FileInputStream iInStream = null;
        try {
            iInStream = new FileInputStream(aLrcFile);
            init(iInStream);
        } catch (FileNotFoundException e) {
            KPLog.w("Randy", e);
        } finally {
            if (iInStream != null) {
                try {
                    iInStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 解析歌词时间
     * <p/>
     * ---时间标签按':'或'.'分割，支持"分:秒"和"分:秒.百分秒"两种形式
     * ---数字不合法时返回-1，无法解析为数字时返回-2
     * ---分钟数不设上限，可以解析大于1小时的时间
     *
     * @param timeString [00:00.00]格式的字符串
     * @return 解析错误返回-1或-2，解析成功返回长整型时间毫秒数
     */
    private long parseTime(String timeString) {
        // Splitting on ':' or '.' gives two fields for "mm:ss" and three for "mm:ss.xx"; any other
        // count returns -1.
        String[] times = timeString.split("\\:|\\.");

        if (times.length < 2)
            return -1;

        if (times.length == 2) {
            try {
                int minute = Integer.parseInt(times[0]);
                int second = Integer.parseInt(times[1]);
                // Example: "01:05" gives (1*60+5)*1000 = 65000 ms.
                if (minute >= 0 && second >= 0 && second < 60)
                    return (minute * 60 + second) * 1000L;
                else
                    throw new RuntimeException("数字不合法!");
            } catch (NumberFormatException e) {
                return -2;
            } catch (Exception e) {
                KPLog.w("Randy", e);
            }
        } else if (times.length == 3) {
            try {
                int minute = Integer.parseInt(times[0]);
                int second = Integer.parseInt(times[1]);
                int millisecond = Integer.parseInt(times[2]);
                // The third field is hundredths of a second: "01:05.30" gives 65000 + 30*10 =
                // 65300 ms.
                if (minute >= 0 && second >= 0 && second < 60 && millisecond >= 0 && millisecond <= 99)
                    return (minute * 60 + second) * 1000L + millisecond * 10;
                else
                    throw new RuntimeException("数字不合法!");
            } catch (NumberFormatException e) {
                return -2;
            } catch (Exception e) {
                KPLog.w("Randy", e);
            }
        }
        return -1;
    }

    public boolean isDecodeFinish() {
        return isDecodeFinish;
    }

    public boolean isLrcHasError() {
        return isLrcHasError;
    }

    public int getCountToCurLine() {
        return mCountToCurLine;
    }

    public CharSequence getCurLrc() {
        if (mSpanBuilder == null || mSpanBuilder.length() == 0)
            return "";

        return mSpanBuilder;
    }

    /**
     * 根据当前播放时间重建歌词文本并高亮当前行
     *
     * @param aTime  当前播放时间
     * @param aWidth 显示宽度
     * @return 歌词文本是否已更新
     */
    public boolean isNeedUpdateText(long aTime, int aWidth) {
        // A zero width would make the integer division in the line count below throw, so nothing
        // is rebuilt.
        if (aWidth == 0)
            return false;

        if (isDecodeFinish) {
            long iTimeLine = aTime;
            // An offset of -1, the unset value, is treated as no offset.
            long iTimeOffset = (mTimeOffset == -1) ? 0 : mTimeOffset;

            // Returns false without rebuilding while the play time still falls inside the current
            // sentence; with sentences at 0, 5000 and 10000 ms and iCurIndex 1, a time of 7000
            // keeps the text because 5000 <= 7000 < 10000.
            if (iCurIndex != -1) {
                // On the last sentence the text stays while play is past its start; seeking back
                // before it triggers a rebuild.
                if (iCurIndex == mLyricSentenceList.size() - 1) {
                    if (mLyricSentenceList.get(iCurIndex).TimeLine + iTimeOffset < iTimeLine)
                        return false;
                } else if (iCurIndex == 0) {
                    if (mLyricSentenceList.get(iCurIndex).TimeLine + iTimeOffset >= iTimeLine)
                        return false;
                } else {
                    if ((mLyricSentenceList.get(iCurIndex).TimeLine + iTimeOffset) <= iTimeLine + ANALYSIS_DELAY
                            && (mLyricSentenceList.get(iCurIndex + 1).TimeLine + iTimeOffset) > iTimeLine + ANALYSIS_DELAY)
                        return false;

                }
            }

            mSpanBuilder.clearSpans();
            mSpanBuilder.clear();


            LyricSentence iSentence = null;
            LyricSentence iSentenceNext = null;

            int curStart = 0;
            int curEnd = 0;

            boolean isSearched = false;

            int aSize = mLyricSentenceList.size();
            mCountToCurLine = 0;
            for (int index = 0; index < aSize; index++) {
                iSentence = mLyricSentenceList.get(index);

                if (index < aSize - 1)
                    iSentenceNext = mLyricSentenceList.get(index + 1);
                else
                    iSentenceNext = null;

                // Counts display lines for sentences up to and including the current one, only for
                // a nonzero play time; per sentence it takes integer LineWidth / aWidth plus 0.5
                // rounded up, so 250 px at width 100 gives 2 + 0.5 → 3 and 50 px gives 1. With no
                // current index yet, only info sentences are counted.
                if (iTimeLine != 0 && !isSearched && (iCurIndex != -1 || iSentence.isInfoSentence()))
                    mCountToCurLine += Math.ceil(iSentence.LineWidth / aWidth + 0.5f);

                // A sentence stays plain when it starts after the play time or the next one has
                // already started. When iCurIndex is -1 the first sentence is taken as current,
                // and a later sentence matching the time then moves the highlight and iCurIndex to
                // itself.
                if (iCurIndex != -1 && (iSentence.TimeLine + iTimeOffset > iTimeLine + ANALYSIS_DELAY
                        || (iSentenceNext != null && iSentenceNext.TimeLine + iTimeOffset <= iTimeLine + ANALYSIS_DELAY))) {
                    mSpanBuilder.append(iSentence.Lyric);
                } else {
                    isSearched = true;

                    iCurIndex = index;

                    curStart = mSpanBuilder.length();
                    mSpanBuilder.append(iSentence.Lyric);
                    curEnd = mSpanBuilder.length();
                    mSpanBuilder.setSpan(mCurColorSpan, curStart, curEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSpanBuilder.setSpan(mCurSizeSpan, curStart, curEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Each sentence, highlighted or not, ends with a newline, giving one line per
                // sentence before wrapping.
                mSpanBuilder.append("\n");
            }
            return true;
        }
        return false;
    }

    /**
     * Time until the next sentence starts, e.g. 10000 - 5000 = 5000 ms for sentences at 5000 and
     * 10000; the last sentence, or no current sentence, gets a fixed 5000 ms. The offset cancels
     * in the difference, so it is not applied.
     */
    public long getCurLineDuration() {
        if (iCurIndex > -1 && iCurIndex < mLyricSentenceList.size() - 1)
            return mLyricSentenceList.get(iCurIndex + 1).TimeLine - mLyricSentenceList.get(iCurIndex).TimeLine;
        else
            return 5000L;
    }

    private class LrcHandleThread extends Thread {
        @Override
        public void run() {
            // Sources are tried in the order file, stream, URL; each constructor sets at most one
            // of them, so the first match is that constructor's source.
            if (mLrcFile != null && mLrcFile.exists() && mLrcFile.length() > 0L) {
                init(mLrcFile);
                return;
            }

            if (mInputStream != null) {
                init(mInputStream);
                return;
            }

            if ((mLrcUrl != null && !"".equals(mLrcUrl) && URLUtil.isHttpUrl(mLrcUrl)) || URLUtil.isHttpsUrl(mLrcUrl) || (URLUtil.isHttpUrl(mLrcUrl) || URLUtil.isHttpsUrl(mLrcUrl))) {
                HttpURLConnection iHttpConn = null;
                try {
                    //失败重连3次
                    int iReconnectCount = 3;
                    iHttpConn = HttpManager.getInstance().getConnection(mLrcUrl);
                    // One attempt plus up to three retries 100 ms apart; if all return null,
                    // nothing is parsed and DefaultTextResID is left unchanged.
                    while (iHttpConn == null && iReconnectCount-- > 0) {
                        Thread.sleep(100);
                        iHttpConn = HttpManager.getInstance().getConnection(mLrcUrl);
                    }

                    if (iHttpConn != null) {
                        iHttpConn.setConnectTimeout(10000);
                        iHttpConn.setReadTimeout(10000);
                        iHttpConn.setRequestProperty("Connection", "Keep-Alive");
                        iHttpConn.setRequestMethod("GET");
                        iHttpConn.setDoInput(true);
                        iHttpConn.connect();
                        int iRespondCode = iHttpConn.getResponseCode();
                        // Only HTTP 200 is parsed; init reads the body and closes it before
                        // disconnect runs in the finally block.
                        if (iRespondCode == HttpURLConnection.HTTP_OK)
                            init(iHttpConn.getInputStream());
                        else
                            DefaultTextResID = R.string.lrc_neterror;
                    }
                } catch (IOException e) {
                    DefaultTextResID = R.string.lrc_neterror;
                    KPLog.w("连接字幕服务器失败！", e);
                } catch (InterruptedException e) {
                    DefaultTextResID = R.string.lrc_neterror;
                    KPLog.w("连接字幕服务器失败！", e);
                } finally {
                    if (iHttpConn != null)
                        iHttpConn.disconnect();
                }
            }
        }
    }


    /**
     * With a zero delay, the current sentence is the last one whose start plus offset is at or
     * before the play time.
     */
    private static final int ANALYSIS_DELAY = 0;

    /**
     * 字幕类 回调接口，在当字幕全部解析完成后会通过该回调方法报告调用者
     */
    public interface OnDecodeFinishListener {
        /**
         * Called on the worker thread when init ends, whether or not sentences were read.
         */
        public void onDecodeFinish();
        /**
         * Called on the worker thread before onDecodeFinish when no sentence was read or parsing
         * threw.
         */
        public void onDecodeErrors();
    }

}
