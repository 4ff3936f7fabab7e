// Stand-in for androidx.camera.core.ImageAnalysis (CameraX is not served from Maven Central here).
// Without a camera there are no frames of its own, so the analyzer is kept for whoever has one.
package androidx.camera.core

import java.util.concurrent.Executor

/** Hands each camera frame to an Analyzer on the given executor. */
class ImageAnalysis private constructor() : UseCase() {
    private var analyzer: Analyzer? = null
    private var executor: Executor? = null

    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }

    class Builder {
        fun build(): ImageAnalysis = ImageAnalysis()
    }
}
