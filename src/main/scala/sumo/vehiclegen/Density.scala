package sumo.vehiclegen

object Density {
	def vehicle(id:Int,pos:Double,prefixId:String, route:String,arrivalpos:String) = 
			<vehicle id={prefixId+id} route={route} departlane="best" depart="0.0" departpos={pos.toString} arrivalpos={arrivalpos}/>
	
	def vehicles(nbVehicle:Int,density:Double,prefixId:String,routeId:String,arrivalPos:Double,srand:Int) : scala.xml.NodeSeq =
	  new Density(srand).vehiclesPos(nbVehicle,density).zipWithIndex.map(i => vehicle(i._2,i._1,prefixId,routeId,arrivalPos.toString)) 
  
	def main(argv : Array[String]) = 
	  vehicles(argv(0).toInt,argv(1).toDouble,argv(2),argv(3),argv(4).toDouble,System.currentTimeMillis().toInt).foreach(println(_))

}

class Density(seed :Int) {
  val rand = new Random(seed)
  
  def this() = this(System.currentTimeMillis().toInt)
  
  def vehiclesInter(nbVehicle:Int,density:Double) = (0 until nbVehicle).map(i => rand.nextExponential(1000.0/density)).toList
  
  // Turns the gaps between vehicles into cumulative positions starting at pos
  def vehiclesPos(inters:List[Double],pos:Double) : List[Double] = inters match {
    case a :: tl => a + pos :: vehiclesPos(tl,a+pos)
    case Nil => Nil
  }
  def vehiclesPos(pos:Double,nbVehicle:Int,density:Double):List[Double] = vehiclesPos(vehiclesInter(nbVehicle,density),pos)
  
  def vehiclesPos(nbVehicle:Int,density:Double):List[Double] = vehiclesPos(0,nbVehicle,density)
}
