package sumo.vehiclegen

object Random {
  def main(argv : Array[String]) = {
    val m = argv(0).toDouble
    val r = new Random();
    // Sample mean of 100000 draws, expected near m.
    println((1 to 100000).map(i => r.nextExponential(m)).foldLeft(0.0)(_ + _) / 100000.0)
  }

}

class Random(seed : Int) extends scala.util.Random(seed) {
	def this() = this(System.currentTimeMillis().toInt)
			
			// Exponentially distributed value with the given mean, by inverse transform sampling
			def nextExponential(mean : Double) : Double = 
		nextDouble() match {
	// Redraws on 1.0 so log(1 - rand) never takes log(0).
	case 1.0 => nextExponential(mean)
	case rand => -mean * scala.math.log(1 - rand)
	}
}
