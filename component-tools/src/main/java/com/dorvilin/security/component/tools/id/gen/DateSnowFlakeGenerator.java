package com.dorvilin.security.component.tools.id.gen;

import com.dorvilin.security.component.tools.id.AbstractSnowFlakeGenerator;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * 时间雪花计数器
 */
public class DateSnowFlakeGenerator extends AbstractSnowFlakeGenerator {

    /**
     * The 6 is passed to the parent as is; its meaning is defined by AbstractSnowFlakeGenerator.
     */
    public DateSnowFlakeGenerator(int idcBitNum, int idcId, int machineId) {
        super(6, idcBitNum, idcId, machineId);
    }

    @Override
    protected long doGen(int timestampOffset, int idcIdOffset, int machineIdOffset, long idcId, long machineId, long sequence, long currentStamp) {
        LocalDateTime localDate = LocalDateTime.now(ZoneOffset.ofHours(8));
        // stamp is the milliseconds since the first day of the current month at 00:00 in UTC+8;
        // the month is taken in UTC+8 too, so the stamp is never negative in other zones.
        long stamp = currentStamp - LocalDateTime.of(localDate.getYear(), localDate.getMonth(), 1,0,0,0)
                .toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
        // The yyMM prefix is joined as text, not shifted, so the id is four digits followed by the
        // decimal form of the packed bits.
        return Long.valueOf(localDate.format(DateTimeFormatter.ofPattern("yyMM"))
                + (stamp << timestampOffset | idcId << idcIdOffset | machineId << machineIdOffset | sequence));
    }
}
