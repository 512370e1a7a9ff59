/*
 * Records per-round timings of a WebSocket speech session and aggregates them across rounds. Each
 * round creates fresh TimeBlock and StatValue objects and appends them to the Statistics lists at
 * once, so later callbacks fill in samples the lists already hold. Handshake completion starts the
 * factory timer, factory connection starts the first-result timer, and the first convert result
 * stops it, while onDataSend and onClose bracket the complete timing. The toString methods format
 * every Statistics, which drops samples that were never finished.
 */
package com.huawei.aurora.ai.audio.stt.benchmark;

import com.huawei.aurora.ai.audio.stt.util.Utils;

import java.util.Locale;

public class WsBenchmarkListenerImpl implements WsBenchmarkListener {
    public static final String TAG = WsBenchmarkListenerImpl.class.getSimpleName();
    public TimeBlock handshake;
    public TimeBlock connectFactory;
    public TimeBlock complete;
    public TimeBlock firstResult;
    public MiddleResult middleResult;

    public Statistics<StatValue> handshakeStat = new Statistics<>();
    public Statistics<StatValue> factoryStat = new Statistics<>();
    public Statistics<StatValue> firstResultStat = new Statistics<>();
    public Statistics<StatValue> completeStat = new Statistics<>();

    /**
     * Tracks the convert results of one round: the first result starts a timer, and later ones
     * extend it and count results, empty results and repeats of the previous result.
     */
    public static class MiddleResult {
        public boolean isMiddle;
        public String prevResult = "";
        public StatValue count;
        public StatValue sameCount;
        public StatValue emptyCount;
        public TimeBlock timeBlock;
        public long prevResultTimeMs;

        public Statistics<StatValue> countStat = new Statistics<>();
        public Statistics<StatValue> sameCountStat = new Statistics<>();
        public Statistics<StatValue> emptyCountStat = new Statistics<>();
        public Statistics<StatValue> timeBlockStat = new Statistics<>();
        /**
         * Unlike the other lists, this one gets no per-round entry, so intervals from all rounds
         * are pooled together.
         */
        public Statistics<StatValue> timeIntervalStat = new Statistics<>();

        private MiddleResult() {
        }

        /**
         * Example: results at 100, 250 and 400 ms give two intervals of 150, a count of 2 and a
         * time block of 300 ms; the first result only starts the timer and is not counted.
         */
        public void onConvertResult(String result) {
            long now = System.currentTimeMillis();
            if (!this.isMiddle) {
                this.isMiddle = true;
                this.timeBlock.onBegin();
            } else {
                this.timeBlock.onEnd();  //中间结果每一帧都更新，就是最后一帧的时间

                StatValue interval = new StatValue();
                interval.value = now - prevResultTimeMs;
                timeIntervalStat.append(interval);
                this.count.value++;
                // Emptiness is tested before the repeat check, so an empty result is never also
                // counted as a repeat.
                if (Utils.isEmpty(result)) {
                    this.emptyCount.value++;
                } else if (this.prevResult.length() == result.length()
                    && this.prevResult.contentEquals(result)) {
                    this.sameCount.value++;
                }
            }

            this.prevResult = result;
            this.prevResultTimeMs = now;
        }

        /**
         * Counters default to 0, so a round whose counter stays 0 is dropped from the statistics,
         * as is a time block that never ends because the round had only one result.
         */
        public void startNewRound() {
            this.isMiddle = false;
            this.prevResult = "";
            this.prevResultTimeMs = 0L;
            this.count = new StatValue(0L);
            this.sameCount = new StatValue(0L);
            this.emptyCount = new StatValue(0L);
            this.timeBlock = new TimeBlock();

            this.countStat.append(count);
            this.sameCountStat.append(sameCount);
            this.emptyCountStat.append(emptyCount);
            this.timeBlockStat.append(timeBlock);
        }

        @Override
        public String toString() {
            StringBuilder result = new StringBuilder("(");
            // Zero counts have already been dropped, so this is positive only if some round had a
            // result after its first; otherwise the output is 无.
            if (countStat.getMax() > 0) {
                result.append("片数");
                result.append(countStat);
                // Positive only if some round had at least one repeat, because rounds with none
                // were removed.
                if (sameCountStat.getMin() > 0) {
                    result.append(", 雷同片数");
                    result.append(sameCountStat);
                }
                if (emptyCountStat.getMin() > 0) {
                    result.append(", 空片数");
                    result.append(emptyCountStat);
                }
                result.append(", 间隔");
                result.append(timeIntervalStat);
                result.append("ms");
                result.append(", 耗时");
                result.append(timeBlockStat);
                result.append("ms");
            } else {
                result.append("无");
            }
            result.append(")");
            return result.toString();
        }
    }

    /**
     * Starting a round here ensures every TimeBlock and counter exists before the first callback
     * arrives.
     */
    public WsBenchmarkListenerImpl() {
        middleResult = new MiddleResult();
        startNewRound();
    }

    @Override
    public void startNewRound() {
        // New objects each round leave the samples of earlier rounds intact in the Statistics
        // lists.
        handshake = new TimeBlock();
        connectFactory = new TimeBlock();
        firstResult = new TimeBlock();
        complete = new TimeBlock();

        handshakeStat.append(handshake);
        factoryStat.append(connectFactory);
        completeStat.append(complete);
        firstResultStat.append(firstResult);
        middleResult.startNewRound();
    }

    @Override
    public void onHandshakeBegin() {
        handshake.onBegin();
    }

    @Override
    public void onHandshakeComplete(boolean isSuccess) {
        // Factory time therefore runs from handshake completion to onFactoryConnected.
        handshake.onEnd(isSuccess);
        connectFactory.onBegin();
    }

    @Override
    public void onDataSend() {
        // The complete timing spans from data send to onClose.
        complete.onBegin();
    }

    @Override
    public void onFactoryConnected(boolean isSuccess) {
        connectFactory.onEnd(isSuccess);
        firstResult.onBegin();
    }

    @Override
    public void onConvertResult(String s) {
        // This is checked before middleResult sets isMiddle, so only the first result of a round
        // ends firstResult.
        if (!middleResult.isMiddle) {
            firstResult.onEnd();
        }
        middleResult.onConvertResult(s);
    }

    @Override
    public void onClose() {
        complete.onEnd();
    }

    // 单行的统计结果
    @Override
    public String toStringSingleLine() {
        return String.format(Locale.getDefault(),
            "握手耗时%s, 连接原厂%s, 首次结果%s, 中间结果%s, 关闭耗时%s",
            handshakeStat,
            factoryStat,
            firstResultStat,
            middleResult,
            completeStat);
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(),
            "== Benchmark ==\n"
                + "握手耗时%s,\n"
                + "连接原厂%s,\n"
                + "首次结果%s,\n"
                + "中间结果%s,\n"
                + "关闭耗时%s",
            handshakeStat,
            factoryStat,
            firstResultStat,
            middleResult,
            completeStat);
    }
}
