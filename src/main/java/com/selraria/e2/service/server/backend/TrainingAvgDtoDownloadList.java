package com.selraria.e2.service.server.backend;

import java.util.ArrayList;

/**
 * A named list type of TrainingAvgDtoDownload. Because the element type sits in the generic
 * superclass, it stays readable at runtime, so a JSON converter can build the items despite
 * erasure.
 */
public class TrainingAvgDtoDownloadList extends ArrayList<TrainingAvgDtoDownload> {
}
