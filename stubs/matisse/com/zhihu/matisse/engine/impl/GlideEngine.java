// Stand-in for the Matisse library (com.zhihu.matisse): the image engine the callers hand to a selection.
package com.zhihu.matisse.engine.impl;

/** The system picker loads its own thumbnails, so the engine has nothing to do here. */
public class GlideEngine {
}
