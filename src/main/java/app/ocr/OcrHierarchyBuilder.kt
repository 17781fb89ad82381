/*
 * Nests flat OCR results into a block, line, word hierarchy by bounding-box containment. Each
 * element's roi points are reduced to an axis-aligned rectangle. A word or line is attached to
 * every container whose rectangle holds it. Words are first grouped under lines, then copies of
 * the lines that carry those words are grouped under blocks, and copies of the blocks are
 * returned. An element inside two overlapping containers appears under both.
 */
package app.ocr

import android.graphics.PointF
import android.graphics.RectF
import io.gallero.sdk.ocr.model.Block
import io.gallero.sdk.ocr.model.Line
import io.gallero.sdk.ocr.model.OcrElement
import io.gallero.sdk.ocr.model.Word
import kotlin.math.max
import kotlin.math.min

object OcrHierarchyBuilder {
    
    /**
     * With an empty point list the bounds keep their starting extremes, so the result has left
     * above right and top above bottom.
     */
    fun toRect(points: List<PointF>): RectF {
        var left = Float.MAX_VALUE
        var top = Float.MAX_VALUE
        var right = -Float.MAX_VALUE
        var bottom = -Float.MAX_VALUE
        
        points.forEach {
            left = min(left, it.x)
            top = min(top, it.y)
            right = max(right, it.x)
            bottom = max(bottom, it.y)
        }
        return RectF(left, top, right, bottom)
    }
    
    fun isWithin(element: OcrElement, container: OcrElement): Boolean {
        val element = toRect(element.roi)
        val container = toRect(container.roi)
        return container.contains(element)
    }
    
    fun nestElements(blocks: List<Block>, lines: List<Line>, words: List<Word>): List<Block> {
        val wordsInLines = lines.associateWith { line ->
            words.filter { isWithin(it, container = line) }
        }
        
        val linesInBlocks = blocks.associateWith { block ->
            lines
                .filter { isWithin(it, container = block) }
                .map { line ->
                    line.copy(words = wordsInLines[line].orEmpty())
                }
        }
        
        return blocks.map { block ->
            block.copy(lines = linesInBlocks[block].orEmpty())
        }
    }
}
