/*
 * Writes one node's trajectory as text: a header giving the step count, locale, step length, units
 * and coordinate mode, then one "x,y,z #t=" line per time step from the begin time to the end
 * time. Each step takes the state whose time matches exactly, or else holds the last position.
 * Relative mode subtracts the first position.
 */
package sumo.exporter.opnet

import java.io.Writer
import java.util.Locale
import sumo.exporter.{Pos, Sumo, SumoWriter,SumoParser, NetworkParser,State}
import scala.xml.XML

class TrajectoryWriter(sumo:Sumo,nodeId:String,stepLength:Float,relative:Boolean) extends SumoWriter {
	val sStepLength = time(stepLength)
	val coordMethod = if(relative) "relative" else "fixed" 
	
	val origPos = sumo.firstState(nodeId).pos

	def headerFixe(nbCoor:Int) = 
		List(nbCoor,
		"locale: C",
		sStepLength,
		"Meters",
		coordMethod).mkString("\n")

	/**
	 * Splits seconds into whole hours, whole minutes and fractional seconds; for example, 3725.5
	 * gives 1h2m5.500000s.
	 */
	def time(t:Float) = {
		val it=t.toInt
		val h=it/3600
		val m=it%3600/60
		val s=t-h*3600f-m*60f
		"%dh%dm%fs".formatLocal(Locale.US,h,m,s)
	}

	// relative mode: offsets from the first position, with the y axis flipped
	def projPosition(p:Pos) = if(relative) Pos(p.x-origPos.x,origPos.y-p.y) else Pos(p.x,p.y)

	def state(s:State) = { 
		val pos = projPosition(s.pos)
		"%f,%f,%f #t=%f".formatLocal(Locale.US,pos.x,pos.y,0f,s.t) 
	}

	override def write(w:Writer) {
		val times = sumo.param.beginTime to sumo.param.endTime by stepLength
		val states=sumo.statesById(nodeId)

		// The header's count is the number of time steps, and the loop below writes exactly one
		// line for each step.
		w.write(headerFixe(times.length)+"\n")

		var lastPos = origPos
		
		for(t <-times) {
			// without a state at this time, the node stays at its last known position
			val s = states.filter(_.t == t) match {
			case Nil => {
				System.err.println("      No position at  "+t)
				State(t,nodeId,lastPos,0f)
			}
			case s::q => s
			}
			lastPos=s.pos
			w.write(state(s)+"\n")
			w.flush
		}
	}

}

object TrajectoryWriter {
	def main(argv :Array[String]) {
		val nodeId =argv(2)
		val sumo = SumoParser.convert(XML.load(argv(0)),NetworkParser.convert(XML.load(argv(1))))

		(new TrajectoryWriter(sumo,nodeId,argv(3).toFloat,argv.length>4)).write(new java.io.PrintWriter(System.out))
	}
}
