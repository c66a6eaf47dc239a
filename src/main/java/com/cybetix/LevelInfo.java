package com.cybetix;

public final class LevelInfo {
    private LevelInfo() {
    }

    public enum ColorType {
        /**
         * <pre>
         *红蓝绿橙
         * </pre>
         * <p>
         * <code>Red = 0;</code>
         */
        RED(0),
        /**
         * <code>Purple = 1;</code>
         */
        PURPLE(1),
        /**
         * <code>CBlue = 2;</code>
         */
        CBLUE(2),
        /**
         * <code>Green = 3;</code>
         */
        GREEN(3),
        /**
         * <code>Orange = 4;</code>
         */
        ORANGE(4),
        /**
         * <code>DBlue = 5;</code>
         */
        DBLUE(5),
        /**
         * <pre>
         * 主色板
         * </pre>
         * <p>
         * <code>Wood = 6;</code>
         */
        WOOD(6),
        /**
         * <code>Crystal = 7;</code>
         */
        CRYSTAL(7),
        /**
         * <code>Hole = 8;</code>
         */
        HOLE(8),
        /**
         * <pre>
         * 掺混色板
         * </pre>
         * <p>
         * <code>RandomColor = 9;</code>
         */
        RANDOMCOLOR(9),
        /**
         * <pre>
         * 冰块
         * </pre>
         * <p>
         * <code>Ice = 11;</code>
         */
        ICE(11),
        /**
         * <pre>
         * 定时爆炸
         * </pre>
         * <p>
         * <code>Burst = 13;</code>
         */
        BURST(13),
        /**
         * <pre>
         * 染色桶
         * </pre>
         * <p>
         * <code>DyeingBucket = 14;</code>
         */
        DYEINGBUCKET(14),
        /**
         * <pre>
         *激光弹，随机一个横向或纵向到边缘，（产生的激光随机获取主色板颜色）
         * </pre>
         * <p>
         * <code>LaserBomb = 15;</code>
         */
        LASERBOMB(15),
        /**
         * <pre>
         * 精灵弹 在固定位置迸发出十字状
         * </pre>
         * <p>
         * <code>SpiritBomb = 16;</code>
         */
        SPIRITBOMB(16),
        /**
         * <pre>
         *雷达产生的波纹，消除特定颜色，（产生特颜色由雷达颜色决定）
         * </pre>
         * <p>
         * <code>Radar = 17;</code>
         */
        RADAR(17),
        /**
         * <pre>
         *产生的一个飞机，消除一个随机球(飞机扫到的颜色由飞机产生的颜色决定）
         * </pre>
         * <p>
         * <code>Plane = 18;</code>
         */
        PLANE(18),
        /**
         * <pre>
         *换色飞机 随机搜索两个方向上发现的非同色球 进行随机变色
         * </pre>
         * <p>
         * <code>ChangePlane = 19;</code>
         */
        CHANGEPLANE(19),
        /**
         * <pre>
         *闪电弹
         *闪电弹吸附点周边15度小范围管制
         * </pre>
         * <p>
         * <code>LightningBomb = 20;</code>
         */
        LIGHTNINGBOMB(20),
        /**
         * <pre>
         *主色版文字之花
         * </pre>
         * <p>
         * <code>Flower = 21;</code>
         */
        FLOWER(21),
        /**
         * <pre>
         *透明球
         * </pre>
         * <p>
         * <code>Transparent = 22;</code>
         */
        TRANSPARENT(22),
        /**
         * <pre>
         *镜子
         * </pre>
         * <p>
         * <code>Mirror = 23;</code>
         */
        MIRROR(23),
        /**
         * <pre>
         *雪花弹 效果一样 颜色为蓝色
         * </pre>
         * <p>
         * <code>SnowBomb = 24;</code>
         */
        SNOWBOMB(24),
        /**
         * <pre>
         *齿轮 效果一样 颜色为绿色
         * </pre>
         * <p>
         * <code>Gear = 25;</code>
         */
        GEAR(25),
        /**
         * <pre>
         *彩虹弹
         * </pre>
         * <p>
         * <code>RainbowBomb = 26;</code>
         */
        RAINBOWBOMB(26),
        /**
         * <pre>
         * 云朵羊
         * </pre>
         * <p>
         * <code>CloudSheep = 27;</code>
         */
        CLOUDSHEEP(27),
        /**
         * <pre>
         * 食人鱼
         * </pre>
         * <p>
         * <code>Piranha = 28;</code>
         */
        PIRANHA(28),
        /**
         * <pre>
         * 魔法帽
         * </pre>
         * <p>
         * <code>MagicHat = 29;</code>
         */
        MAGICHAT(29),
        /**
         * <pre>
         * 炸弹猴
         * </pre>
         * <p>
         * <code>BombMonkey = 30;</code>
         */
        BOMBMONKEY(30),
        /**
         * <pre>
         * 染色飞机
         * </pre>
         * <p>
         * <code>DyeingPlane = 31;</code>
         */
        DYEINGPLANE(31),
        /**
         * 小金币
         */
        COIN(34),
        /**
         * 大金币
         */
        COINBIG(35),;

        /**
         * <pre>
         *红蓝绿橙
         * </pre>
         * <p>
         * <code>Red = 0;</code>
         */
        public static final int RED_VALUE = 0;
        /**
         * <code>Purple = 1;</code>
         */
        public static final int PURPLE_VALUE = 1;
        /**
         * <code>CBlue = 2;</code>
         */
        public static final int CBLUE_VALUE = 2;
        /**
         * <code>Green = 3;</code>
         */
        public static final int GREEN_VALUE = 3;
        /**
         * <code>Orange = 4;</code>
         */
        public static final int ORANGE_VALUE = 4;
        /**
         * <code>DBlue = 5;</code>
         */
        public static final int DBLUE_VALUE = 5;
        /**
         * <pre>
         * 主色板
         * </pre>
         * <p>
         * <code>Wood = 6;</code>
         */
        public static final int WOOD_VALUE = 6;
        /**
         * <code>Crystal = 7;</code>
         */
        public static final int CRYSTAL_VALUE = 7;
        /**
         * <code>Hole = 8;</code>
         */
        public static final int HOLE_VALUE = 8;
        /**
         * <pre>
         * 掺混色板
         * </pre>
         * <p>
         * <code>RandomColor = 9;</code>
         */
        public static final int RANDOMCOLOR_VALUE = 9;
        /**
         * <code>cloud = 10;</code>
         */
        public static final int CLOUD_VALUE = 10;
        /**
         * <pre>
         * 冰块
         * </pre>
         * <p>
         * <code>Ice = 11;</code>
         */
        public static final int ICE_VALUE = 11;
        /**
         * <pre>
         *周期性吸色
         * </pre>
         * <p>
         * <code>IntervalHole = 12;</code>
         */
        public static final int INTERVALHOLE_VALUE = 12;
        /**
         * <pre>
         * 定时爆炸
         * </pre>
         * <p>
         * <code>Burst = 13;</code>
         */
        public static final int BURST_VALUE = 13;

        /**
         * The wire number, which differs from ordinal() from ICE onward because 10 and 12 are
         * skipped.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ColorType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for numbers with no enum constant, such as 10, 12, 34 and 35, so callers
         * must check the result.
         */
        public static ColorType forNumber(int value) {
            switch (value) {
                case 0:
                    return RED;
                case 1:
                    return PURPLE;
                case 2:
                    return CBLUE;
                case 3:
                    return GREEN;
                case 4:
                    return ORANGE;
                case 5:
                    return DBLUE;
                case 6:
                    return WOOD;
                case 7:
                    return CRYSTAL;
                case 8:
                    return HOLE;
                case 9:
                    return RANDOMCOLOR;
                case 11:
                    return ICE;
                case 13:
                    return BURST;
                case 14:
                    return DYEINGBUCKET;
                case 15:
                    return LASERBOMB;
                case 16:
                    return SPIRITBOMB;
                case 17:
                    return RADAR;
                case 18:
                    return PLANE;
                case 19:
                    return CHANGEPLANE;
                case 20:
                    return LIGHTNINGBOMB;
                case 21:
                    return FLOWER;
                case 22:
                    return TRANSPARENT;
                case 23:
                    return MIRROR;
                case 24:
                    return SNOWBOMB;
                case 25:
                    return GEAR;
                case 26:
                    return RAINBOWBOMB;
                case 27:
                    return CLOUDSHEEP;
                case 28:
                    return PIRANHA;
                case 29:
                    return MAGICHAT;
                case 30:
                    return BOMBMONKEY;
                case 31:
                    return DYEINGPLANE;
                default:
                    return null;
            }
        }

        /**
         * COIN and COINBIG carry 34 and 35 but forNumber cannot map those numbers back.
         */
        private final int value;

        private ColorType(int value) {
            this.value = value;
        }

    }

}
