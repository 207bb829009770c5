package sumo.exporter

/**
 * A point of the plane: meters, or degrees in an origBoundary.
 */
case class Pos(x: Float, y: Float) {
  // Straight-line distance to p
  def cartDist(p: Pos): Float = math.hypot(p.x - x, p.y - y).toFloat
}

object Pos {
  /**
   * One point of a SUMO lane shape, "x,y"; a third coordinate, z, is dropped.
   */
  def fromString(s: String) = {
    val c = s.split(",")
    Pos(c(0).toFloat, c(1).toFloat)
  }
}
