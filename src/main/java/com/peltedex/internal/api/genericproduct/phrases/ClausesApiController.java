/*
 * Implements the clause endpoint by passing the validated ClauseDetails straight to
 * PhrasesService.addPhrase and wrapping the returned MessageResponse in an HTTP 200 response.
 */
package com.peltedex.internal.api.genericproduct.phrases;

import com.peltedex.internal.api.genericproduct.model.phrasesmodel.ClauseDetails;
import com.peltedex.internal.api.genericproduct.model.phrasesmodel.MessageResponse;
import com.peltedex.internal.api.genericproduct.phrases.service.PhrasesService;

import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;

@Controller
public class ClausesApiController implements ClausesApi {
	
	@Autowired
	PhrasesService phrase;
	
	@Override
	public ResponseEntity<MessageResponse> addClause(@ApiParam(value = "Allow corporate user to create a new clause", required = true) @Valid @RequestBody ClauseDetails bodyClause) throws Exception {
		// The status is fixed at 200 here, so validation failures and errors reach the caller only
		// as exceptions thrown from addPhrase.
		return new ResponseEntity<>(phrase.addPhrase(bodyClause), HttpStatus.OK);
	}

}
