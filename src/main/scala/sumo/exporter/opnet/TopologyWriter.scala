package sumo.exporter.opnet

import java.io.Writer
import sumo.exporter.{Pos, Sumo, SumoWriter,SumoParser, NetworkParser,Bound}
import scala.xml.{Elem,XML,NodeSeq}
import java.util.{Date,Locale}
import java.text.{SimpleDateFormat,DateFormatSymbols}

class TopologyWriter(sumo:Sumo, name:String,nodeModele:String,defaultAttr:NodeSeq,includeObj:NodeSeq) extends SumoWriter {

	def date(d:Date) = new SimpleDateFormat("HH:mm:ss.SS MMM d yyyy",new DateFormatSymbols(Locale.US)).format(d)  
	def attr(name:String,value:String) = <attr name={name} value={value}/>
	def creationInfo() = List(
			attr("creation source","TopologyWriter"),
			attr("creation timestamp",date(new Date())),
			attr("creation data",""))

	def attrPos(pos:Pos,suf:String) = List(
			attr("x "+suf,pos.x.toString),
			attr("y "+suf,pos.y.toString))
	def attrPos(pos:Pos):List[Elem] = attrPos(pos,"position")

	def map =
		<annotation name={name} type="map">
			<attr value={Bound.floatToDeg(sumo.param.origBound.ymax)} name="northern latitude"/> 
			<attr value={Bound.floatToDeg(sumo.param.origBound.ymin)} name="southern latitude"/> 
			<attr value={Bound.floatToDeg(sumo.param.origBound.xmax)} name="eastern longitude"/> 
			<attr value={Bound.floatToDeg(sumo.param.origBound.xmin)} name="western longitude"/> 
			<attr value={name} name="image name"/>
			{creationInfo}
		</annotation>

	def node(pos:Pos,id:String) =
		<node name={id} model={nodeModele} min_match_score="strict matching" ignore_questions="true" mobility="mobile">
			{attrPos(pos)}
			{attr("trajectory",name+"."+id)}
			{creationInfo}
			{defaultAttr}
		</node>

	def subnet =
		<subnet name={name}>
			{includeObj}
			{sumo.param.ids.map(id=>node(sumo.firstState(id).pos,id))}
			{attrPos(new Pos(sumo.param.origBound.xmin,sumo.param.origBound.ymin))}
			<attr name="priority" value="0"/> 
			<attr name="user id" value="0"/>
			<attr name="outline color" value="blue"/>
			{creationInfo}
			<characteristic name="units" value="Meters"/> 
		</subnet>

	def network = 
		<network reference_time={date(new Date())} attribute_processing="explicit" version="1.7" locale="C">

			{subnet}

			{map}

			{attrPos(new Pos(0,0))}
			{creationInfo}
		
		</network>

	def write(w:Writer) {
		XML.write(w,network,"UTF-8",true,
				  scala.xml.dtd.DocType("network",
									    scala.xml.dtd.SystemID("network.dtd"),
									    Seq.empty))
		w.flush
	}
}

object TopologyWriter {
	def main(argv :Array[String]) {
		val s = SumoParser.convert(XML.load(argv(0)),NetworkParser.convert(XML.load(argv(1))))

		val nodeConf = XML.loadFile(argv(3))
		(new TopologyWriter(s, argv(2),(nodeConf\"@model").toString, nodeConf\\"attr", NodeSeq.Empty)).write(new java.io.PrintWriter(System.out))
	}
}
