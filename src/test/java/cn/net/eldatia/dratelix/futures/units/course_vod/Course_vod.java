package cn.net.eldatia.dratelix.futures.units.course_vod;

import cn.net.eldatia.dratelix.futures.units.OpenedUnit;

/** Not in this code; see OpenedUnit. */
public class Course_vod extends OpenedUnit {
}
