/*
 * Generates snowflake-style ids. A synchronized nextId tracks the last millisecond and a 12-bit
 * sequence within that millisecond. It then passes the timestamp, data center id, machine id,
 * sequence and their bit offsets to the subclass's doGen, which packs them into a long.
 */
package com.dorvilin.security.component.tools.id;

/**
 * @description: 雪花
 */

public abstract class AbstractSnowFlakeGenerator implements IdGen {

    private long idcId;
    private long machineId;

    private long sequence = 0L;
    private long lastStamp = -1L;

    private int idcBitLeftOffset;
    private int machineBitLeftOffset;
    private int timestampBitLeftOffset;
    private int maxSequenceValue;

    public AbstractSnowFlakeGenerator(int physicalBitNum,int idcBitNum,int idcId,int machineId) {
        int machineBitNum = physicalBitNum - idcBitNum;
        if (machineBitNum < 1) {
            throw new IllegalStateException("机器位不能小于1！");
        }
        // Worked example: physicalBitNum 10 and idcBitNum 5 give 5 machine bits, so the machine id
        // shifts by 12, the idc id by 17 and the timestamp by 22; maxSequenceValue is 4095.
        int sequenceBitNum = 12;
        this.maxSequenceValue = (1<<sequenceBitNum) - 1;
        this.machineBitLeftOffset = sequenceBitNum;
        this.idcBitLeftOffset = sequenceBitNum + machineBitNum ;
        this.timestampBitLeftOffset = sequenceBitNum + machineBitNum + idcBitNum ;
        this.idcId = idcId ;
        this.machineId = machineId ;
    }

    @Override
    public synchronized long nextId() {
        long currentStamp = getTimeMill();
        if (currentStamp < lastStamp) {
            throw new RuntimeException("Clock moved backwards.");
        }
        if (currentStamp == lastStamp) {
            // The mask wraps 4095 back to 0, which means 4096 ids were already issued in this
            // millisecond, so the generator spins until the clock moves past lastStamp.
            sequence = (sequence + 1) & maxSequenceValue;
            if (sequence == 0L) {
                currentStamp = tilNextMillis();
            }
        } else {
            sequence = 0L;
        }
        lastStamp = currentStamp;
        return doGen(timestampBitLeftOffset,idcBitLeftOffset,machineBitLeftOffset,idcId,machineId,sequence,currentStamp);
    }

    protected abstract long doGen(int timestampBitLeftOffset,int idcBitLeftOffset,int machineBitLeftOffset,long idcId,long machineId,long  sequence,long timestamp);

    private long getTimeMill() {
        return System.currentTimeMillis();
    }

    private long tilNextMillis() {
        long timestamp = getTimeMill();
        while (timestamp <= lastStamp) {
            timestamp = getTimeMill();
        }
        return timestamp;
    }
}
