/*
 * Builds a snowflake ID by shifting the milliseconds elapsed since a fixed epoch into the top
 * field, then OR-ing in the data-center id, machine id and sequence at offsets the base class
 * supplies.
 */
package com.dorvilin.security.component.tools.id.gen;

import com.dorvilin.security.component.tools.id.AbstractSnowFlakeGenerator;

public class StdSnowFlakeGenerator extends AbstractSnowFlakeGenerator {

    private static final long START_STAMP = 1546272000000L; // 2019-01-01 00:00:00 +08:00

    public StdSnowFlakeGenerator(int idcBitNum, int idcId, int machineId) {
        super(10, idcBitNum, idcId, machineId);
    }

    @Override
    protected long doGen(int timestampOffset, int idcIdOffset, int machineIdOffset, long idcId, long machineId, long sequence, long currentStamp) {
        return (currentStamp - START_STAMP) << timestampOffset
                | idcId << idcIdOffset
                | machineId << machineIdOffset
                | sequence;
    }

}
