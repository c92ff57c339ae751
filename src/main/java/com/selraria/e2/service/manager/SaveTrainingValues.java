/*
 * Package-private singleton that saves one training sample together with its average and sum
 * records. It writes them through three DAO singletons, which it fetches once in the constructor.
 */
package com.selraria.e2.service.manager;

import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.model.training.Training;
import com.selraria.e2.model.training.TrainingAvg;
import com.selraria.e2.service.server.training.store.SumTrainingDao;
import com.selraria.e2.service.server.training.store.TrainingAvgDao;
import com.selraria.e2.service.server.training.store.TrainingDao;

class SaveTrainingValues {
    private static SaveTrainingValues instance;

    private TrainingDao trainingDbLoader;
    private TrainingAvgDao trainingAvgDbLoader;
    private SumTrainingDao sumTrainingDbLoader;

    private UserManager userManager;

    static SaveTrainingValues getInstance() {
        if(instance == null) {
            instance = new SaveTrainingValues();
        }

        return instance;
    }

    private SaveTrainingValues() {
        trainingDbLoader = TrainingDao.getInstance();
        trainingAvgDbLoader = TrainingAvgDao.getInstance();
        sumTrainingDbLoader = SumTrainingDao.getInstance();

        userManager = UserManager.getInstance();
    }

    void saveTrainingData(Training training, TrainingAvg trainingAvg, SumTraining sumTraining) {
        // When no user is stored, nothing is written. Otherwise the training is inserted first,
        // then the average, then the sum.
        if(userManager.getUser() == null) {
            return;
        }

        trainingDbLoader.insert(training);
        trainingAvgDbLoader.saveAverage(trainingAvg);

        sumTrainingDbLoader.saveTraining(sumTraining);
    }
}
