package com.calverex.smart.ipc.yuv.monitor;

public final class R {

    private R() {
    }

    public static final class attr {

        private attr() {
        }


		public static final int maxScaleFactor = 0x7f0403ae;

		public static final int minScaleFactor = 0x7f0403b6;

		public static final int scalable = 0x7f04050d;

		public static final int supportDoubleClick = 0x7f04057f;
    }

    public static final class styleable {

        private styleable() {
        }


		public static final int[] YUVMonitorSurfaceView = {
			0x7f0403ae, 0x7f0403b6, 0x7f04050d, 0x7f04057f
		};

		public static final int YUVMonitorSurfaceView_maxScaleFactor = 0;

		public static final int YUVMonitorSurfaceView_minScaleFactor = 1;

		public static final int YUVMonitorSurfaceView_scalable = 2;

		public static final int YUVMonitorSurfaceView_supportDoubleClick = 3;

		public static final int[] YUVMonitorTextureView = {
			0x7f0403ae, 0x7f0403b6, 0x7f04050d, 0x7f04057f
		};

		public static final int YUVMonitorTextureView_maxScaleFactor = 0;

		public static final int YUVMonitorTextureView_minScaleFactor = 1;

		public static final int YUVMonitorTextureView_scalable = 2;

		public static final int YUVMonitorTextureView_supportDoubleClick = 3;
    }
}
