/*
 * Static holder for three ID generators: a standard snowflake and a date snowflake, both built
 * from configured IDs, plus a default generator that starts as DefaultIdGen and can be replaced.
 * The apply methods must run before nextSnowFlakeId or nextDateId, because those fields start
 * null; volatile makes a newly applied generator visible to every thread.
 */
package com.dorvilin.security.component.tools.id;

import com.dorvilin.security.component.tools.id.gen.DateSnowFlakeGenerator;
import com.dorvilin.security.component.tools.id.gen.StdSnowFlakeGenerator;

import java.util.Map;

/**
 * 编号生成入口：标准雪花、日期雪花与可替换的默认生成器（IdGenConfig 负责装配）
 */
public class IdUtils {

    /** 数据中心位数（标准雪花共10位物理位） */
    private static final int IDC_BIT_NUM = 5;

    /** 日期雪花：6位物理位中数据中心占1位 */
    private static final int DATE_IDC_BIT_NUM = 1;

    private static volatile IdGen snowFlakeGen;

    private static volatile IdGen dateIdGen;

    private static volatile IdGen idGen = new DefaultIdGen();

    /** 所有 IdGen Bean，键为 Bean 名称 */
    public static Map<String, IdGen> idGenMap;

    /** 配置值按位宽截取，超出部分不参与编号 */
    public static void applySnowFlakeGen(Integer idcId, Integer macId) {
        // Each ID is masked to its low 5 bits: idcId 33 becomes 33 & 31 = 1, and -1 becomes 31.
        snowFlakeGen = new StdSnowFlakeGenerator(IDC_BIT_NUM, idcId & ((1 << IDC_BIT_NUM) - 1), macId & ((1 << IDC_BIT_NUM) - 1));
    }

    public static void applySnowFlakeDateIdGen(Integer macId) {
        // The data center part is fixed at 0, and macId keeps 6 - 1 = 5 bits, mask 31.
        dateIdGen = new DateSnowFlakeGenerator(DATE_IDC_BIT_NUM, 0, macId & ((1 << (6 - DATE_IDC_BIT_NUM)) - 1));
    }

    public static void applyNewIdGen(IdGen newIdGen) {
        idGen = newIdGen;
    }

    /** 当前默认生成器的编号 */
    public static long nextId() {
        return idGen.nextId();
    }

    /** 标准雪花编号 */
    public static long nextSnowFlakeId() {
        return snowFlakeGen.nextId();
    }

    /** 日期雪花编号（yyMM开头） */
    public static long nextDateId() {
        return dateIdGen.nextId();
    }
}
