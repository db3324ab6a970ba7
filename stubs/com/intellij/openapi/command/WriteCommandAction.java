// Stand-in for the host IDE's API: runs a change to documents or PSI as one named command.
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.psi.PsiFile;
import com.intellij.util.ThrowableRunnable;

/**
 * Runs actions at once, without IntelliJ's write lock, undoable command or writability check.
 */
public final class WriteCommandAction {
  public static void runWriteCommandAction(Project project, String commandName, String groupId, Runnable runnable, PsiFile... files) {
    runnable.run();
  }

  public static Builder writeCommandAction(Project project) {
    return new Builder();
  }

  public static final class Builder {
    public Builder withName(String name) {
      return this;
    }

    public <E extends Throwable> void run(ThrowableRunnable<E> action) throws E {
      action.run();
    }

    public <R, E extends Throwable> R compute(ThrowableComputable<R, E> action) throws E {
      return action.compute();
    }
  }
}
