package com.calverex.smart.api.start;

import com.calverex.smart.framework.config.ModuleConfigClazzCache;
import com.calverex.smart.framework.pipeline.ClassCachePipeLineManagerImpl;
import com.calverex.smart.framework.pipeline.PipeLineManagerImpl;

/**
 * Library pipeLine
 *
 */
public class PipeLineManager {

  /**
   * Names of the pipelines; PIPE_LINE_BUSINESS ends in an underscore, so it serves as a prefix for
   * business pipeline names.
   */
  public static final String PIPE_LINE_APPLICATION_ASYNC = "PIPE_LINE_APPLICATION_ASYNC";
  public static final String PIPE_LINE_APPLICATION_SYNC = "PIPE_LINE_APPLICATION_SYNC";
  public static final String PIPE_LINE_TAB_LAUNCHER_STARTED = "PIPE_LINE_TAB_LAUNCHER_STARTED";
  /**
   * The value has no underscore between PIPE and LINE, unlike the other constants, so match it by
   * constant, not by typing the string.
   */
  public static final String PIPE_LINE_APPLICATION_START = "PIPELINE_APPLICATION_START";
  public static final String PIPE_LINE_BUSINESS = "PIPE_LINE_BUSINESS_";

  /**
   * After the tablayout is created
   */
  public static void startTabLauncherPipeLine() {
    // Each entry point picks ClassCachePipeLineManagerImpl when the class cache is on, otherwise
    // the original implementation, using the same switch as MicroServiceManager.
    if (ModuleConfigClazzCache.getInstance().useClassCache()) {
      com.calverex.smart.framework.pipeline.ClassCachePipeLineManagerImpl.startTabLauncherPipeLine();
    } else {
      PipeLineManagerImpl.startTabLauncherPipeLine();
    }
  }

  /**
   * The application is created and ready to be started
   */
  public static void startApplicationPipeLine() {
    if (ModuleConfigClazzCache.getInstance().useClassCache()) {
      ClassCachePipeLineManagerImpl.startApplicationPipeLine();
    } else {
      PipeLineManagerImpl.startApplicationPipeLine();
    }
  }

  /**
   * pipeName is forwarded unchanged to the selected implementation.
   */
  public static void startApplicationScenarioPipeLine(String pipeName) {
    if (ModuleConfigClazzCache.getInstance().useClassCache()) {
      ClassCachePipeLineManagerImpl.startScenarioPipeLine(pipeName);
    } else {
      PipeLineManagerImpl.startScenarioPipeLine(pipeName);
    }
  }
}
